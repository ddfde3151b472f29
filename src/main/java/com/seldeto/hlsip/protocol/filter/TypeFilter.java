/*
 * Matches messages whose getType equals a configured string, and keeps shared instances for the
 * unlock and access-config types. The of factory hands out those two constants for their types and
 * builds a new filter for any other value.
 */
package com.seldeto.hlsip.protocol.filter;

import com.seldeto.hlsip.protocol.message.Message2;
import com.seldeto.hlsip.protocol.packet.AccessConfigUpdateMessage;
import com.seldeto.hlsip.protocol.packet.UnlockMessage;
import com.seldeto.hlsip.protocol.util.StringUtils;

/**
 * 类型过滤器
 */

public class TypeFilter implements MessageFilter{
    public static final TypeFilter UNLOCK_FILTER=new TypeFilter(UnlockMessage.TYPE);
    public static final TypeFilter ACCESS_CONFIG_FILTER=new TypeFilter(AccessConfigUpdateMessage.TYPE);

    private String mType;

    /**
     * Example: of("UNLOCK") returns UNLOCK_FILTER each time, while of("x") returns a fresh filter
     * on every call.
     */
    public static TypeFilter of(String type){
        if(UnlockMessage.TYPE.equals(type)){
            return UNLOCK_FILTER;
        }else if(AccessConfigUpdateMessage.TYPE.equals(type)){
            return ACCESS_CONFIG_FILTER;
        }else {
            return new TypeFilter(type);
        }
    }

    public TypeFilter(String mType) {
        this.mType = mType;
    }

    @Override
    public boolean accept(Message2 msg) {
        // An empty type accepts every message.
        if (StringUtils.isEmpty(mType)) {
            return true;
        }
        boolean ok = false;
        try {
            // Case-sensitive; a null msg throws, is printed and counts as a rejection.
            ok = mType.equals(msg.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ok;
    }
}
