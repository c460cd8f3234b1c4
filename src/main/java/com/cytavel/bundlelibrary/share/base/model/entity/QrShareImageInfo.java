/*
 * Describes one QR share picture: a background image with its requested size, the text to encode,
 * the QR side length, and where the QR's top-left corner sits on the background.
 * QrShareBitmapGenerator reads it to load and size the background and to place the QR. It is
 * Serializable, so it can be put into a Bundle.
 */
package com.cytavel.bundlelibrary.share.base.model.entity;

import java.io.Serializable;

/**
 * 二维码分享图片的基本数据
 */
public class QrShareImageInfo implements Serializable {

    /**
     * 底图的宽高
     */
    private int bgWidth;
    /**
     * A width or height of 0 makes the generator load the background at its original pixel size
     * instead of scaling it.
     */
    private int bgHeight;

    /**
     * 底图的地址
     */
    private String bgImgUrl;

    /**
     * 二维码对应的内容
     */
    private String qrCode;

    /**
     * 二维码的边长
     */
    private int qrCodeWidth;

    /**
     * 二维码的左上方在大底图上的x值
     */
    private int qrBitmapLeft;

    /**
     * 二维码的左上方在大底图上的y值
     */
    private int qrBitmapTop;

    public int getBgHeight() {
        return bgHeight;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public int getBgWidth() {
        return bgWidth;
    }

    /**
     * A value of 0 or less makes composeQrBitmap center the QR horizontally; the same rule applies
     * to qrBitmapTop vertically.
     */
    public int getQrBitmapLeft() {
        return qrBitmapLeft;
    }

    public int getQrBitmapTop() {
        return qrBitmapTop;
    }

    public String getQrCode() {
        return qrCode;
    }

    public int getQrCodeWidth() {
        return qrCodeWidth;
    }

    public void setBgHeight(int bgHeight) {
        this.bgHeight = bgHeight;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setBgWidth(int bgWidth) {
        this.bgWidth = bgWidth;
    }

    public void setQrBitmapLeft(int qrBitmapLeft) {
        this.qrBitmapLeft = qrBitmapLeft;
    }

    public void setQrBitmapTop(int qrBitmapTop) {
        this.qrBitmapTop = qrBitmapTop;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrCodeWidth(int qrCodeWidth) {
        this.qrCodeWidth = qrCodeWidth;
    }
}
