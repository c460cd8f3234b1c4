/*
 * Request body for marking messages read, carrying the message ids and a channel number and tagged
 * with the action value "msg.toast.read".
 */
package com.cytavel.messagekit.engine.network.request;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

import java.util.List;

/**
 * 设置消息已读请求参数
 */
@ActionValue("msg.toast.read")
public class HLReadMessageRequest extends BaseApiModel {
    private List<String> msgIds;
    private Integer channel;

    /**
     * Stores the list reference as given without copying, so later changes to the caller's list
     * show up here; either argument may be null.
     */
    public HLReadMessageRequest(List<String> msgIds, Integer channel) {
        this.msgIds = msgIds;
        this.channel = channel;
    }

    public Integer getChannel() {
        return channel;
    }

    public List<String> getMsgIds() {
        return msgIds;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setMsgIds(List<String> msgIds) {
        this.msgIds = msgIds;
    }
}
