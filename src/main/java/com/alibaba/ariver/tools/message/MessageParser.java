/*
 * Reads the messageType string from a message, given either as a JSON object or as raw text, and
 * maps it to its MessageType, returning null when no constant matches.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 将发过来的消息转成对应的消息类型
 */
public final class MessageParser {
    public static MessageType parse(JSONObject requestObj) {
        String messageType = requestObj.getString("messageType");
        return MessageType.fromMsgType(messageType);
    }

    public static MessageType parse(String jsonStr) {
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        return parse(jsonObject);
    }
}
