// Stand-in for the Ariver template config (not served): the template app an app is built on, with its extension or the URL to fetch it from.
package com.alibaba.ariver.resource.api.models;

import java.io.Serializable;

public class TemplateConfigModel implements Serializable {
    private String templateId;
    private String extUrl;
    private TemplateExtModel extModel;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getExtUrl() {
        return extUrl;
    }

    public void setExtUrl(String extUrl) {
        this.extUrl = extUrl;
    }

    public TemplateExtModel getExtModel() {
        return extModel;
    }

    public void setExtModel(TemplateExtModel extModel) {
        this.extModel = extModel;
    }
}
