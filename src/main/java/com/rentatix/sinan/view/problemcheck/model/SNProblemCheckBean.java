package com.rentatix.sinan.view.problemcheck.model;

import com.rentatix.sinan.engine.SNTemplateBaseBean;

import java.util.List;

/**
 * 问题排查模板：标题、附加输入提示（基类 extra）和可单选的选项
 */
public class SNProblemCheckBean extends SNTemplateBaseBean {

    private List<OptionItem> optionList;

    public List<OptionItem> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<OptionItem> optionList) {
        this.optionList = optionList;
    }
}
