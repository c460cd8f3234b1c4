package com.cytavel.userbundle.business.unreadmessage.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One row of the sectioned list: either a header row that holds a title, or an item row that wraps
 * a MessagesInfo.
 */
public class ReadSection extends SectionEntity<MessagesInfo> {

    private boolean isPreHead;

    private long lastTimeStamp;

    /**
     * The same constructor as SectionEntity
     * @param isHeader  true, if the entity is used as a header in a section
     * @param header    The name of header
     */
    public ReadSection(boolean isHeader, String header){
        // Use this constructor for header rows. For those rows getMessagesInfo has nothing to
        // return.
        super(isHeader, header);
    }

    public ReadSection(MessagesInfo messagesInfo) {
        super(messagesInfo);
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    /**
     * Returns the wrapped message. It has a value only for item rows.
     */
    public MessagesInfo getMessagesInfo() {
        return t;
    }

    public boolean isPreHead() {
        return isPreHead;
    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public void setPreHead(boolean preHead) {
        isPreHead = preHead;
    }
}
