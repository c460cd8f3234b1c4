/*
 * Request body for the anti-fatigue check, tagged with the action value user.anti.fatigue.info and
 * extending BaseApiModel. It carries the survey business domain id, the triggering event key, the
 * city code and adCode. All four are set at construction and can be replaced through setters.
 */
package com.rentatix.sinan.engine.network.req;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

/**
 * 校验当前用户是否应该提醒
 */
@ActionValue("user.anti.fatigue.info")
public class CheckAntiFatigueInfoReq extends BaseApiModel {

    /**
     * 具体的调研事件
     */
    private String businessDomainId;

    /**
     * 触发多问的关键字段
     */
    private String eventKey;

    /**
     * 用户所在城市
     */
    private String cityCode;

    /**
     * Sent alongside cityCode; no code here derives one from the other.
     */
    private String adCode;

    /**
     * Arguments are stored as given, with no null or empty checks.
     */
    public CheckAntiFatigueInfoReq(String businessDomainId, String eventKey, String cityCode, String adCode) {
        this.businessDomainId = businessDomainId;
        this.eventKey = eventKey;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getBusinessDomainId() {
        return businessDomainId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setBusinessDomainId(String businessDomainId) {
        this.businessDomainId = businessDomainId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }
}
