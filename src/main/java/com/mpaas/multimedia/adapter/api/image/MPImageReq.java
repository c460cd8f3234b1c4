/*
 * Describes where an image comes from and derives one path string from that source. Each source
 * setter stores its value and then sets the load type, which recomputes path, so the last setter
 * called wins. setPath replaces path directly and leaves the load type unchanged.
 */
package com.mpaas.multimedia.adapter.api.image;

public class MPImageReq {
    private LoadType loadType;
    private String path;

    private String cloudId;
    private int resId;
    private byte[] bytes;
    private String url;
    private String assetPath;

    public MPImageReq() {
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setResId(int resId) {
        this.resId = resId;
        this.setLoadType(LoadType.RES_ID);
    }

    public void setLoadType(LoadType loadType) {
        this.loadType = loadType;
        switch (loadType) {
            case URL:
                this.path = url;
                break;
            case ASSETS:
                this.path = "file:///[asset]/" + assetPath;
                break;
            case RES_ID:
                this.path = "res://drawable/" + resId;
                break;
            case BYTES:
                break;
            default:
                this.path = cloudId;
                break;
        }
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
        this.setLoadType(LoadType.CLOUD_ID);
    }

    public void setBytes(byte[] byteData) {
        this.bytes = byteData;
        this.setLoadType(LoadType.BYTES);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        this.setLoadType(LoadType.URL);
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
        this.setLoadType(LoadType.ASSETS);
    }

    public int getResId() {
        return resId;
    }

    /**
     * Sets only path. The load type stays null unless a source setter has run, and load(String,
     * ...) relies on that to take its path branch.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public LoadType getLoadType() {
        return loadType;
    }

    public String getPath() {
        return path;
    }

    public static enum LoadType {
        URL,
        CLOUD_ID,
        RES_ID,
        ASSETS,
        BYTES
    }
}
