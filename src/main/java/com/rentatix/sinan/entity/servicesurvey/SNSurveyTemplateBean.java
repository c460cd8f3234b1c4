/*
 * Survey template bean that extends the engine base bean with the three rated option groups, held
 * together in one SurveyRateOptions.
 */
package com.rentatix.sinan.entity.servicesurvey;

import com.rentatix.sinan.engine.SNTemplateBaseBean;

public class SNSurveyTemplateBean extends SNTemplateBaseBean {

    private SurveyRateOptions optionList;

    public SurveyRateOptions getOptionList() {
        return optionList;
    }

    public void setOptionList(SurveyRateOptions optionList) {
        this.optionList = optionList;
    }
}
