/*
 * Holds an image CDN setting: a CDN parameter string, image domain and type lists, and a status
 * flag.
 */
package com.cytavel.bundlelibrary.phWeb.model;

import java.util.List;

public class WebpConfigModel {
    private String cdnParam;
    private List<String> imageDomain;
    private List<String> imageType;
    /**
     * False unless set or supplied by deserialized data; the lists and parameter stay null until
     * set.
     */
    private boolean status = false;

    public String getCdnParam() {
        return this.cdnParam;
    }

    public List<String> getImageDomain() {
        return this.imageDomain;
    }

    public List<String> getImageType() {
        return this.imageType;
    }

    public boolean getStatus() {
        return this.status;
    }

    public void setCdnParam(String cdnParam) {
        this.cdnParam = cdnParam;
    }

    public void setImageDomain(List<String> imageDomain) {
        this.imageDomain = imageDomain;
    }

    public void setImageType(List<String> imageType) {
        this.imageType = imageType;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
