/*
 * Plain holder of five string fields that toJson writes out as one JSON object text with
 * ctm_-prefixed keys.
 */
package com.cytavel.hiubt.event;

import org.json.JSONException;
import org.json.JSONObject;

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

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCrowd(String crowd) {
        this.crowd = crowd;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * org.json's put with a null value removes the key, so unset fields are left out rather than
     * written as null. The method returns null only if a put throws JSONException, which is
     * printed and not rethrown.
     */
    public String toJson() {
        // A new object on each call, so setter changes made since the last call show up in the
        // next result.
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("ctm_producter", producer);
            jsonObject.put("ctm_content", content);
            jsonObject.put("ctm_algorithm", algorithm);
            jsonObject.put("ctm_version", version);
            jsonObject.put("ctm_crowd", crowd);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
