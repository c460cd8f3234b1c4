package com.cytavel.messagekit.engine.network.request;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

/**
 * 拉取推送消息请求参数: the messages to show on one page of the app.
 */
@ActionValue("msg.toast.user")
public class HLPushMessageRequest extends BaseApiModel {
    /**
     * The page (business id) the messages are asked for.
     */
    private String page;

    public HLPushMessageRequest(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
