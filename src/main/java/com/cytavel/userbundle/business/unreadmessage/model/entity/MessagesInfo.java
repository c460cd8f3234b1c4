/*
 * One message as it comes from the server and appears as a list row. The fragment's click handler
 * reads msgLinkUrl and msgId and hands them to the presenter. Unknown JSON properties are ignored,
 * so new server fields do not break decoding. It is Serializable like the MessageList that holds
 * it, so a whole list can be serialized together with its items.
 */
package com.cytavel.userbundle.business.unreadmessage.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Missing JSON fields keep Java defaults: null strings, 0 for createDate and msgType, false for
 * hideLine.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessagesInfo implements Serializable {

    //消息创建时间
    private long createDate;

    //图标
    private String iconUrl;

    //消息内容
    private String msgContent;

    //消息ID
    private String msgId;

    //跳转链接
    private String msgLinkUrl;

    //消息标题
    private String msgTitle;

    //消息类型
    private int msgType;

    private String typeName;

    private String userGuid;

    /**
     * Has a setter as well as a getter, so code can change it after decoding.
     */
    private boolean hideLine;

    public long getCreateDate() {
        return createDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMsgContent() {
        return msgContent;
    }

    /**
     * The fragment passes this id to presenter.onMessageClick together with the link.
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * May be null when the server sends no link; the fragment forwards it to the presenter
     * unchanged.
     */
    public String getMsgLinkUrl() {
        return msgLinkUrl;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserGuid() {
        return userGuid;
    }

    /**
     * The is-prefix getter follows the bean rule for a boolean property named hideLine.
     */
    public boolean isHideLine() {
        return hideLine;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setHideLine(boolean hideLine) {
        this.hideLine = hideLine;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgLinkUrl(String msgLinkUrl) {
        this.msgLinkUrl = msgLinkUrl;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
