/*
 * Serializable bean that Jackson fills through its setters with a title, a message and a click
 * log-event name, and that SuccessInfo holds as helloBiInfo; unknown JSON fields are ignored and
 * fields missing from the JSON stay null.
 */
package com.cytavel.userbundle.scsshow.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiveHelloBiInfo implements Serializable {

    private String clickUbtLogEvent;
    private String helloBMsg;
    private String helloBTitle;

    public String getClickUbtLogEvent() {
        return clickUbtLogEvent;
    }

    public String getHelloBMsg() {
        return helloBMsg;
    }

    public String getHelloBTitle() {
        return helloBTitle;
    }

    public void setClickUbtLogEvent(String clickUbtLogEvent) {
        this.clickUbtLogEvent = clickUbtLogEvent;
    }

    public void setHelloBMsg(String helloBMsg) {
        this.helloBMsg = helloBMsg;
    }

    public void setHelloBTitle(String helloBTitle) {
        this.helloBTitle = helloBTitle;
    }
}
