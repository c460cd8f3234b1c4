/*
 * Holds upload settings (target dimensions, quality and timeout) and turns the dimensions and
 * quality into the service's upload option. MPImageService applies the timeout separately on the
 * request, and only when it is positive.
 */
package com.mpaas.multimedia.adapter.api.image;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;

public class MPImageUploadOptions {

    private int imageX;
    private int imageY;
    private Quality quality;
    private int timeout;

    public int getImageX() {
        return imageX;
    }

    public void setImageX(int imageX) {
        this.imageX = imageX;
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    public int getImageY() {
        return imageY;
    }

    public void setImageY(int imageY) {
        this.imageY = imageY;
    }

    public Quality getQuality() {
        return quality;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return this.timeout;
    }

    /**
     * The dimensions are copied unchanged, including the default 0, and the quality is mapped by
     * name to the service enum.
     */
    APImageUploadOption toUploadOption() {
        APImageUploadOption option = new APImageUploadOption();
        option.setImage_x(imageX);
        option.setImage_y(imageY);
        APImageUploadOption.QUALITITY apQuality;
        // A null quality is treated as DEFAULT, which avoids the NullPointerException a switch on
        // null would throw. DEFAULT then reaches the default branch. Example: with quality unset,
        // the result is QUALITITY.DEFAULT.
        switch (quality == null ? Quality.DEFAULT : quality) {
            case ORIGINAL:
                apQuality = APImageUploadOption.QUALITITY.ORIGINAL;
                break;
            case LOW:
                apQuality = APImageUploadOption.QUALITITY.LOW;
                break;
            case MIDDLE:
                apQuality = APImageUploadOption.QUALITITY.MIDDLE;
                break;
            case HIGH:
                apQuality = APImageUploadOption.QUALITITY.HIGH;
                break;
            case WEBP:
                apQuality = APImageUploadOption.QUALITITY.WEBP;
                break;
            default:
                apQuality = APImageUploadOption.QUALITITY.DEFAULT;
        }
        option.setQua(apQuality);
        return option;
    }

    /**
     * Public quality choices; each maps to the service quality value of the same name.
     */
    public static enum Quality {
        ORIGINAL,
        HIGH,
        MIDDLE,
        LOW,
        WEBP,
        DEFAULT
    }
}
