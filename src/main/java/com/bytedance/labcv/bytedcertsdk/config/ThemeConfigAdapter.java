/*
 * Holds theme settings as plain mutable fields with defaults. Getters return the fields and
 * setters overwrite them, with no checks beyond turning null protocol texts into empty strings.
 * ThemeConfig.THEME_CONFIG is an instance of this class, so its fields act as shared settings. The
 * guide-page flag and the H5 style map have getters only here, and the protocol fields are public.
 * Code that reads those needs the adapter type, not the interface.
 */
package com.bytedance.labcv.bytedcertsdk.config;

import android.graphics.drawable.Drawable;

import java.util.Map;

public class ThemeConfigAdapter implements ThemeConfig {
    /**
     * Defaults to 0, and the setter stores any int with no range check.
     */
    protected int mBeautyIntensity = 0;

    protected boolean mIsUseGuidePage = false;

    protected Map<String, String> mH5map = null;

    /**
     * Colors are packed ARGB ints, and the leading 0xff byte makes each default fully opaque.
     */
    protected int mFaceLiveProgressColor = 0xff2A90D7;
    protected int mFaceLiveProgressBgColor = 0xffcccccc;
    /**
     * Width, gap and text size default to -1, unlike the concrete color defaults, and their
     * setters store any float unchanged.
     */
    protected float mFaceLiveProgressWidth = -1;
    protected float mFaceLiveProgressGap = -1;
    protected int mFaceLiveScreenBgColor = 0xffffffff;
    protected int mFaceLiveTextColor = 0xff000000;
    protected float mFaceLiveTextSize = -1;
    /**
     * Null by default, so faceLiveBackImage() returns null until a drawable is set.
     */
    protected Drawable mFaceLiveBackImage = null;

    /**
     * These fields are public and start as empty strings, and the protocol setters keep them
     * non-null by storing an empty string for a null argument.
     */
    public String mGuidePageTitle = "";
    public String mGuidePageLinker = "";
    /**
     * This is a boxed Boolean, but setGuidePageProtocolNav assigns it from a primitive, so it
     * stays non-null unless written directly.
     */
    public Boolean mGuidePageNav = false;
    public String mGuidePageNavTitle = "";

    public String mOcrPageTitle = "";
    public String mOcrPageLinker = "";
    public Boolean mOcrPageNav = false;
    public String mOcrPageNavTitle = "";

    @Override
    public int getBeautyIntensity() {
        return mBeautyIntensity;
    }

    @Override
    public int faceLiveProgressColor() {
        return mFaceLiveProgressColor;
    }

    @Override
    public int faceLiveProgressBgColor() {
        return mFaceLiveProgressBgColor;
    }

    @Override
    public float faceLiveProgressWidth() {
        return mFaceLiveProgressWidth;
    }

    @Override
    public float faceLiveProgressGap() {
        return mFaceLiveProgressGap;
    }

    @Override
    public int faceLiveScreenBgColor() {
        return mFaceLiveScreenBgColor;
    }

    @Override
    public int faceLiveTextColor() {
        return mFaceLiveTextColor;
    }

    @Override
    public float faceLiveTextSize() {
        return mFaceLiveTextSize;
    }

    @Override
    public Drawable faceLiveBackImage() {
        return mFaceLiveBackImage;
    }

    /**
     * This getter is not on ThemeConfig, so callers holding the interface type must cast to this
     * class to read the flag.
     */
    public Boolean isUseGuidePage() {
        return mIsUseGuidePage;
    }

    /**
     * Returns the stored map itself, or null if setH5PageStyle was never called. Like
     * isUseGuidePage, it is reachable only through this class.
     */
    public Map<String, String> h5PageStyle() {
        return mH5map;
    }

    @Override
    public void setBeautyIntensity(int beautyIntensity) {
        mBeautyIntensity = beautyIntensity;
    }

    /**
     * The assignment unboxes the argument into a primitive boolean, so passing null throws
     * NullPointerException.
     */
    @Override
    public void setUseGuidePage(Boolean useGuidePage) {
        mIsUseGuidePage = useGuidePage;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map show through h5PageStyle().
     */
    @Override
    public void setH5PageStyle(Map<String, String> map) {
        mH5map = map;
    }

    @Override
    public void setFaceLiveProgressColor(int faceLiveProgressColor) {
        mFaceLiveProgressColor = faceLiveProgressColor;
    }

    @Override
    public void setFaceLiveProgressBgColor(int faceLiveProgressBgColor) {
        mFaceLiveProgressBgColor = faceLiveProgressBgColor;
    }

    @Override
    public void setFaceLiveProgressWidth(float faceLiveProgressWidth) {
        mFaceLiveProgressWidth = faceLiveProgressWidth;
    }

    @Override
    public void setFaceLiveProgressGap(float faceLiveProgressGap) {
        mFaceLiveProgressGap = faceLiveProgressGap;
    }

    @Override
    public void setFaceLiveScreenBgColor(int faceLiveScreenBgColor) {
        mFaceLiveScreenBgColor = faceLiveScreenBgColor;
    }

    @Override
    public void setFaceLiveTextColor(int faceLiveTextColor) {
        mFaceLiveTextColor = faceLiveTextColor;
    }

    @Override
    public void setFaceLiveTextSize(float faceLiveTextSize) {
        mFaceLiveTextSize = faceLiveTextSize;
    }

    @Override
    public void setFaceLiveBackImage(Drawable faceLiveBackImage) {
        mFaceLiveBackImage = faceLiveBackImage;
    }

    /**
     * A null title or linker becomes an empty string, so readers of the public fields need no null
     * checks.
     */
    @Override
    public void setGuidePageProtocol(String title, String linker) {
        mGuidePageTitle = (title == null) ? "" : title;
        mGuidePageLinker = (linker == null) ? "" : linker;
    }

    @Override
    public void setGuidePageProtocolNav(boolean show, String nav) {
        // Only the nav title needs a null check, because show is a primitive and cannot be null.
        mGuidePageNav = show;
        mGuidePageNavTitle = nav == null ? "" : nav;
    }

    @Override
    public void setOcrPageProtocol(String title, String linker) {
        mOcrPageTitle = (title == null) ? "" : title;
        mOcrPageLinker = (linker == null) ? "" : linker;
    }

    @Override
    public void setOcrPageProtocolNav(boolean show, String nav) {
        mOcrPageNav = show;
        mOcrPageNavTitle = nav == null ? "" : nav;
    }

}
