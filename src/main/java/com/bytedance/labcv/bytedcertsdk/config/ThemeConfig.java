/*
 * Declares the appearance settings for the face-live screen and the guide and OCR pages. Getters
 * read beauty intensity and the face-live colors, sizes and back image. Setters also cover the
 * guide-page switch, the H5 style map and the protocol texts. Code that sets values and code that
 * reads them share the single instance held in THEME_CONFIG.
 */
package com.bytedance.labcv.bytedcertsdk.config;

import android.graphics.drawable.Drawable;

import java.util.Map;

public interface ThemeConfig {
    /**
     * Interface fields are implicitly public static final, so every caller reads and writes this
     * one adapter, and a value set anywhere is seen by all later reads.
     */
    ThemeConfig THEME_CONFIG = new ThemeConfigAdapter();

    int getBeautyIntensity();

    int faceLiveProgressColor();

    int faceLiveProgressBgColor();

    float faceLiveProgressWidth();

    float faceLiveProgressGap();

    int faceLiveScreenBgColor();

    int faceLiveTextColor();

    float faceLiveTextSize();

    Drawable faceLiveBackImage();

    void setBeautyIntensity(int beautyIntensity);

    void setUseGuidePage(Boolean useGuidePage);

    void setH5PageStyle(Map<String, String> map);

    void setFaceLiveProgressColor(int faceLiveProgressColor);

    void setFaceLiveProgressBgColor(int faceLiveProgressColor);

    void setFaceLiveProgressWidth(float faceLiveProgressWidth);

    void setFaceLiveProgressGap(float faceLiveProgressGap);

    void setFaceLiveScreenBgColor(int faceLiveScreenBgColor);

    void setFaceLiveTextColor(int faceLiveTextColor);

    void setFaceLiveTextSize(float faceLiveTextSize);

    void setFaceLiveBackImage(Drawable faceLiveBackImage);

    void setGuidePageProtocol(String title, String linker);

    void setGuidePageProtocolNav(boolean show, String nav);

    void setOcrPageProtocol(String title, String linker);

    void setOcrPageProtocolNav(boolean show, String nav);
}
