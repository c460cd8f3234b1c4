package com.cytavel.imageloader.constant;

/**
 * 图片加载的配置常量
 */
public class Config {

    /**
     * How an image fits its view: keep it whole (FIT_CENTER), fill and crop (CENTER_CROP), a
     * circle (CIRCLE_CORP) or a centred square (SQUARE_CROP).
     */
    public enum SCALE {
        FIT_CENTER,
        CENTER_CROP,
        CIRCLE_CORP,
        SQUARE_CROP
    }
}
