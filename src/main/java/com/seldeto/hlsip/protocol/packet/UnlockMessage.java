/*
 * Remote unlock request or response whose four string fields become attributes of an inner INFO
 * section. The body object is created on the first toXml and then reused. It is refreshed from the
 * outer fields on every call, so setter calls made later show up in the next serialization.
 */
package com.seldeto.hlsip.protocol.packet;

import com.seldeto.hlsip.protocol.message.section.InfoSection;
import com.seldeto.hlsip.protocol.message.section.ProtocolMessage;
import com.seldeto.hlsip.protocol.util.XmlBuilder;

/**
 * 远程开锁请求
 * <pre>
 *   MESSAGE(ProtocolMessage)
 *    |- HEADER(HeaderSection)
 *    |
 *    |- RESULT(ResultSection)
 *    |
 *    |- INFO (UnlockBody extends InfoSection)
 * </pre>
 */

public class UnlockMessage extends ProtocolMessage {
    public static final String TYPE = "UNLOCK";
    private String lockNumber;
    private String scene;
    private String clientType;
    private String operateId;

    public UnlockMessage(boolean isRequest) {
        // For a request, the parent builds a header typed UNLOCK with a new sequence; a response
        // needs setHeader before it has a seq.
        super(isRequest);
    }


    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }


    public String getClientType() {
        return clientType;
    }

    public String getOperateId() {
        return operateId;
    }

    public String getScene() {
        return scene;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    @Override
    public String getType() {
        // Must stay a constant, because the parent constructor calls it before this class's fields
        // are initialized.
        return TYPE;
    }

    @Override
    protected InfoSection createInfoSection() {
        // Created once and shared by all later toXml calls on this message.
        if(body==null){
            body=new UnlockBody();
        }
        // Each call copies all four outer fields, so the body never keeps stale values.
        body.clientType=clientType;
        body.lockNumber=lockNumber;
        body.scene=scene;
        body.operateId=operateId;
        return body;
    }

    private UnlockBody body;

    /**
     * Inner section that keeps its own copies of the fields and writes them as INFO attributes.
     */
    private class UnlockBody extends InfoSection {
        private String lockNumber;
        private String scene;
        private String clientType;
        private String operateId;

        @Override
        protected void writeContent(XmlBuilder builder) {
            // The order of these calls sets the attribute order: LockNumber, Scene, ClientType,
            // then OperateId.
            builder.attribute("LockNumber", lockNumber);
            builder.attribute("Scene", scene);
            builder.attribute("ClientType", clientType);
            builder.attribute("OperateId", operateId);
        }
    }
}
