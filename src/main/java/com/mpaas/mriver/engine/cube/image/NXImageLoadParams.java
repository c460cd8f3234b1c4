/*
 * Mutable holder for one image request: source url, target width and height, owning app id and an
 * extra parameter map, passed to NXImageLoader.loadImage. Fields are package-private and the map
 * is kept by reference, so later changes to that map show up here.
 */
package com.mpaas.mriver.engine.cube.image;

import java.util.Map;

public class NXImageLoadParams {

    String url;

    int width;

    int height;

    String appId;

    Map<String, Object> params;

    /**
     * Argument order puts appId before width and height, unlike the field order, so positional
     * callers must match it.
     */
    public NXImageLoadParams(String url, String appId, int width, int height, Map<String, Object> params) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.appId = appId;
        this.params = params;
    }

    public String getAppId() {
        return appId;
    }

    public int getHeight() {
        return height;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
