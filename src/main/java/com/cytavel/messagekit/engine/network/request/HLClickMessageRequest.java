package com.cytavel.messagekit.engine.network.request;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

import java.util.List;

/**
 * 上报消息点击请求参数
 */
@ActionValue("msg.toast.click")
public class HLClickMessageRequest extends BaseApiModel {
    /**
     * Ids of the clicked messages, reported in one request.
     */
    private List<String> msgIds;

    public HLClickMessageRequest(List<String> msgIds) {
        this.msgIds = msgIds;
    }

    public List<String> getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(List<String> msgIds) {
        this.msgIds = msgIds;
    }
}
