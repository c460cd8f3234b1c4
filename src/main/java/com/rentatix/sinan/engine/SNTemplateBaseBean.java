/*
 * Common JSON fields for every template: type key, business, pop rule, display text, event key,
 * extra data, online and offline times, and survey id. TemplateModelWrapper first parses raw
 * template JSON into this class only to read templateKey. It then parses the same JSON again into
 * the bean class that key selects. Because the class is Serializable, a field value that cannot be
 * serialized makes Java serialization of the whole bean fail.
 */
package com.rentatix.sinan.engine;

import com.rentatix.sinan.engine.model.PopRule;

import java.io.Serializable;

/**
 * 基类
 */
public class SNTemplateBaseBean implements Serializable {

    /**
     * 模板类型。{@link SNTemplateType}
     * 通过{@link #templateKey}可唯一知道对应的Model类型（{@link TemplateModelWrapper} 的 {@link TemplateModelWrapper#getModel()}方法会根据它返回正确的Model）
     */
    private String templateKey;
    //业务
    private String business;
    //该模板的弹出规则
    private PopRule popRule;
    //标题
    private String title;
    //内容
    private String content;
    //事件key
    private String eventKey;
    //附加参数
    private String extra;
    //上线时间
    private long onlineTime;
    //下线时间
    private long offlineTime;
    //问卷模板Id
    private String surveyGuid;

    public String getBusiness() {
        return business;
    }

    public String getContent() {
        return content;
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * 0 when the JSON omits the field, since this is a primitive long.
     */
    public long getOfflineTime() {
        return offlineTime;
    }

    /**
     * 0 when the JSON omits the field, since this is a primitive long.
     */
    public long getOnlineTime() {
        return onlineTime;
    }

    public PopRule getPopRule() {
        return popRule;
    }

    public String getSurveyGuid() {
        return surveyGuid;
    }

    public String getTemplateKey() {
        return templateKey;
    }

    public String getTitle() {
        return title;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPopRule(PopRule popRule) {
        this.popRule = popRule;
    }

    public void setSurveyGuid(String surveyGuid) {
        this.surveyGuid = surveyGuid;
    }

    /**
     * Any value outside the five SNTemplateType keys makes TemplateModelWrapper reject the
     * template with CODE_INVALID_TEMPLATE.
     */
    public void setTemplateKey(String templateKey) {
        this.templateKey = templateKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
