/*
 * Holds one process-wide, mutable set of certification parameters, reached through CertInfoHolder:
 * ids, config and image bytes, a crop rectangle and a quality value.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

public final class CertInfo {
    public String bizType;
    public String certId;
    public String requestId;
    public byte[] clientConfig = null;
    public byte[] imageData = null;
    public int cropX = 0;
    public int cropY = 0;
    public int cropWidth = 0;
    public int cropHeight = 0;
    public int quality = 100;
    private int pollIntervalMs = 500;

    /**
     * Arguments come in height, width, y, x order, e.g. setCropRect(100, 200, 10, 20) gives x 20,
     * y 10, width 200 and height 100.
     */
    public void setCropRect(int height, int width, int y, int x) {
        this.cropX = x;
        this.cropY = y;
        this.cropWidth = width;
        this.cropHeight = height;
    }

    private CertInfo() {
    }

    public static final class CertInfoHolder {
        private static CertInfo instance = new CertInfo();

        public static CertInfo getInstance() {
            return instance;
        }
    }
}
