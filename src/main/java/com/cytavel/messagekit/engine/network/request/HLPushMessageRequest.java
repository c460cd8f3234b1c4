package com.cytavel.messagekit.engine.network.request;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

/**
 * 拉取推送消息请求参数：当前界面的 page 名
 */
@ActionValue("msg.toast.user")
public class HLPushMessageRequest extends BaseApiModel {
    /**
     * The page the messages are asked for; the reply says on which pages each message shows.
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
