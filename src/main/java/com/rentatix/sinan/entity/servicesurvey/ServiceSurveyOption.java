/*
 * One rating choice in a service survey: an id and a name, as in BaseOptionItem, plus the list of
 * tags the user can pick under that rating.
 */
package com.rentatix.sinan.entity.servicesurvey;

import com.rentatix.sinan.entity.OptionTag;

import java.io.Serializable;
import java.util.List;

public class ServiceSurveyOption implements Serializable {
    /**
     * 选项排序表达式
     */
    private String optionGuid;
    /**
     * 评分选项
     */
    private String optionName;

    /**
     * Null until set. The getter returns this same list object, so callers share it.
     */
    private List<OptionTag> optionTag;

    public String getOptionGuid() {
        return optionGuid;
    }

    public String getOptionName() {
        return optionName;
    }

    public List<OptionTag> getOptionTag() {
        return optionTag;
    }

    public void setOptionGuid(String optionGuid) {
        this.optionGuid = optionGuid;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setOptionTag(List<OptionTag> optionTag) {
        this.optionTag = optionTag;
    }
}
