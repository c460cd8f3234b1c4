package com.rentatix.sinan.view.useguide.model;

import com.rentatix.sinan.engine.SNTemplateBaseBean;

import java.util.List;

/**
 * 使用引导模板：标题和引导项列表
 */
public class SNUseGuideBean extends SNTemplateBaseBean {

    private List<UseGuideOptionItem> optionList;

    public List<UseGuideOptionItem> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<UseGuideOptionItem> optionList) {
        this.optionList = optionList;
    }
}
