package com.rentatix.sinan.view.outlink.model;

import com.rentatix.sinan.engine.SNTemplateBaseBean;

/**
 * 外链模板：标题（基类）加上点击后打开的链接
 */
public class SNOutLinkBean extends SNTemplateBaseBean {

    //外链地址
    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
