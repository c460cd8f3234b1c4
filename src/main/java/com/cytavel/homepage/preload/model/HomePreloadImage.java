/*
 * Describes one image by URL, target size and an int strategy code; each setter and its matching
 * check write and compare the same shared field.
 */
package com.cytavel.homepage.preload.model;

/**
 * 图片预加载实体
 */
public class HomePreloadImage {

    private static final int AT_LEAST = 1;
    private static final int AT_MOST = 2;
    private static final int FIT_CENTER = 3;
    private static final int CENTER_INSIDE = 4;
    private static final int CENTER_OUTSIDE = 5;
    private static final int NONE = 6;

    public String imageUrl;
    public int imageWidth = -1;
    /**
     * Width and height both default to -1 until a caller assigns them.
     */
    public int imageHeight = -1;
    /**
     * Starts at NONE, so every check returns false until a setter runs; the last setter called
     * wins.
     */
    public int downsampleStrategy = NONE;

    public void fitCenter() {
        this.downsampleStrategy = FIT_CENTER;
    }

    public boolean isFitCenter() {
        return downsampleStrategy == FIT_CENTER;
    }

    public void centerInside() {
        this.downsampleStrategy = CENTER_INSIDE;
    }

    public boolean isCenterInside() {
        return downsampleStrategy == CENTER_INSIDE;
    }

    public void centerOutside() {
        this.downsampleStrategy = CENTER_OUTSIDE;
    }

    public boolean isCenterOutside() {
        return downsampleStrategy == CENTER_OUTSIDE;
    }

}
