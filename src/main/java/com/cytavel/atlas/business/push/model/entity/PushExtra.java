/*
 * Plain data holder for the extra fields of a push message, filled by Jackson through its setters;
 * JSON keys without a matching property are skipped instead of failing deserialization.
 */
package com.cytavel.atlas.business.push.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushExtra {

    /**
     * Field names keep the snake_case JSON keys, so Jackson's accessor naming (getMetric_info
     * gives metric_info) maps each key to its field without annotations.
     */
    private String metric_info;
    private String msg_content;
    private String msg_id;
    private String push_channel;
    private String url;

    public String getMetric_info() {
        return metric_info;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getPush_channel() {
        return push_channel;
    }

    public String getUrl() {
        return url;
    }

    public void setMetric_info(String metric_info) {
        this.metric_info = metric_info;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setPush_channel(String push_channel) {
        this.push_channel = push_channel;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
