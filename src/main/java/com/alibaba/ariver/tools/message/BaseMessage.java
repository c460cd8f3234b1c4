/*
 * Holds the message type that every message carries, and exposes it both as the enum constant and
 * as its wire name.
 */
package com.alibaba.ariver.tools.message;

/**
 * 消息父类
 */
public class BaseMessage {
    protected MessageType type;

    public BaseMessage(MessageType type) {
        this.type = type;
    }

    public final String getTypeName() {
        return type.getMsgType();
    }

    public final MessageType getType() {
        return type;
    }
}
