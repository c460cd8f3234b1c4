/*
 * Request object for the server method "use.msg.tab.getMessageList", whose result is decoded as
 * MessageList. It carries paging markers, a user id and a direction as optional strings. Each
 * setter returns the request, so calls can be chained before sending. Unknown JSON properties are
 * ignored.
 */
package com.cytavel.userbundle.business.unreadmessage.model.api;

import com.cytavel.userbundle.business.unreadmessage.model.entity.MessageList;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReadMeassageRequest extends UserMustLoginApiRequest<MessageList> {
    //分页请求参数
    private String firstMsgId;

    private String lastMsgId;

    private String userGuid;

    private String direction;

    /**
     * The method name is fixed here; only the paging fields and user id vary between calls.
     */
    public ReadMeassageRequest() {
        super("use.msg.tab.getMessageList");
    }

    /**
     * Tells the base request which class to decode the response data into.
     */
    @Override
    public Class<MessageList> getDataClazz() {
        return MessageList.class;
    }

    public String getFirstMsgId() {
        return firstMsgId;
    }

    /**
     * Returns this so setters chain, for example new
     * ReadMeassageRequest().setFirstMsgId(a).setLastMsgId(b).
     */
    public ReadMeassageRequest setFirstMsgId(String firstMsgId) {
        this.firstMsgId = firstMsgId;
        return this;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public ReadMeassageRequest setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
        return this;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public ReadMeassageRequest setUserGuid(String userGuid) {
        this.userGuid = userGuid;
        return this;
    }

    public String getDirection() {
        return direction;
    }

    public ReadMeassageRequest setDirection(String direction) {
        this.direction = direction;
        return this;
    }
}
