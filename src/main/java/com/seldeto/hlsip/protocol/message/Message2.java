/*
 * Abstract base for every protocol message: a type, a sequence and XML serialization.
 */
package com.seldeto.hlsip.protocol.message;

/**
 * 消息父类
 */

public abstract class Message2 implements XmlSerializable {

    public abstract String getType();

    public abstract String getSeq();

}
