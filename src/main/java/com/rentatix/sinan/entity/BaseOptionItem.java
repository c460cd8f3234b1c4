/*
 * Serializable survey option holding an optionGuid and an optionName, the same pair
 * ServiceSurveyOption carries alongside its tag list.
 */
package com.rentatix.sinan.entity;

import java.io.Serializable;

public class BaseOptionItem implements Serializable {
    /**
     * 选项排序表达式
     */
    private String optionGuid;
    /**
     * 评分选项
     */
    private String optionName;

    public String getOptionGuid() {
        return optionGuid;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionGuid(String optionGuid) {
        this.optionGuid = optionGuid;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
}
