// Stand-in for the Ariver template extension (not served): the ext JSON a template app is configured with.
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class TemplateExtModel implements Serializable {
    private JSONObject ext;

    public JSONObject getExt() {
        return ext;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }
}
