/*
 * Request body for saving a finished survey, tagged with the action user.compass.saveNpsData. It
 * copies an NPSSaveDataInfo into its own fields when built, and its getters and setters work only
 * on that copy. In NPSSurvey the source holds a point from 0 to 10, comma-joined reason GUIDs in
 * optionList, and a remark of at most 250 characters.
 */
package com.rentatix.sinan.nps.engine.network.req;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;
import com.rentatix.sinan.nps.engine.network.model.NPSSaveDataInfo;

@ActionValue("user.compass.saveNpsData")
public class NPSSaveDataRequest extends BaseApiModel {

    /**
     * 问卷ID
     */
    private String surveyGuid;

    /**
     * 广告ID
     */
    private String adGuid;

    /**
     * 标签ID
     */
    private String tagId;

    /**
     * 城市code
     */
    private String cityCode;

    /**
     * 分值
     */
    private int point;

    /**
     * 所选原因列表
     */
    private String optionList;

    /**
     * 备注
     */
    private String remark;

    /**
     * Each field is read once here, so later edits to dataInfo do not reach this request. The
     * point comes through getPoint(), while the other values are read straight from public fields.
     * A null dataInfo throws NullPointerException.
     */
    public NPSSaveDataRequest(NPSSaveDataInfo dataInfo){
        this.surveyGuid = dataInfo.surveyGuid;
        this.adGuid = dataInfo.adGuid;
        this.tagId = dataInfo.tagId;
        this.cityCode = dataInfo.cityCode;
        this.point = dataInfo.getPoint();
        this.optionList = dataInfo.optionList;
        this.remark = dataInfo.remark;
    }

    public String getAdGuid() {
        return adGuid;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getOptionList() {
        return optionList;
    }

    public int getPoint() {
        return point;
    }

    public String getRemark() {
        return remark;
    }

    public String getSurveyGuid() {
        return surveyGuid;
    }

    public String getTagId() {
        return tagId;
    }

    public void setAdGuid(String adGuid) {
        this.adGuid = adGuid;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setOptionList(String optionList) {
        this.optionList = optionList;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSurveyGuid(String surveyGuid) {
        this.surveyGuid = surveyGuid;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
