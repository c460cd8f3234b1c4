/*
 * Response body of the message-list request: a page of message items plus two counters. Unknown
 * JSON properties are ignored. Fields left out of the response keep Java defaults: null for the
 * list, 0 for the two longs.
 */
package com.cytavel.userbundle.business.unreadmessage.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageList implements Serializable {

    /**
     * Stays null when the response omits it, so callers must check before iterating.
     */
    private ArrayList<MessagesInfo> hbaseMessageTabList;

    private long lastNewMsgTime;

    /**
     * A long, so counts above int range still fit.
     */
    private long newMsgCount;

    public ArrayList<MessagesInfo> getHbaseMessageTabList() {
        return hbaseMessageTabList;
    }

    public long getLastNewMsgTime() {
        return lastNewMsgTime;
    }

    public long getNewMsgCount() {
        return newMsgCount;
    }

    public void setHbaseMessageTabList(ArrayList<MessagesInfo> hbaseMessageTabList) {
        this.hbaseMessageTabList = hbaseMessageTabList;
    }

    public void setLastNewMsgTime(long lastNewMsgTime) {
        this.lastNewMsgTime = lastNewMsgTime;
    }

    public void setNewMsgCount(long newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

}
