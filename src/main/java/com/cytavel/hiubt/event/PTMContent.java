package com.cytavel.hiubt.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the five content fields that become ptm_content through toJson.
 */
public class PTMContent {
    private String algorithm;
    private String content;
    private String crowd;
    private String producer;
    private String version;

    public String getAlgorithm() {
        return this.algorithm;
    }

    public String getContent() {
        return this.content;
    }

    public String getCrowd() {
        return this.crowd;
    }

    public String getProducer() {
        return this.producer;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAlgorithm(String str) {
        this.algorithm = str;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public void setCrowd(String str) {
        this.crowd = str;
    }

    public void setProducer(String str) {
        this.producer = str;
    }

    public void setVersion(String str) {
        this.version = str;
    }

    /**
     * Returns null only if a JSONException is thrown. Null fields are dropped by JSONObject.put,
     * so an object with nothing set serialises to "{}".
     */
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        String str = null;
        try {
            // The key is spelled "ctm_producter"; whatever reads the JSON expects that exact
            // string.
            jSONObject.put("ctm_producter", producer);
            jSONObject.put("ctm_content", content);
            jSONObject.put("ctm_algorithm", algorithm);
            jSONObject.put("ctm_version", version);
            jSONObject.put("ctm_crowd", crowd);
            str = jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
}
