// Stand-in for PictureSelector 2.x's gallery settings (v2 is not served): only the settings its callers set.
package com.luck.picture.lib;

public final class PictureSelectionModel {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    final int chooseMode;
    int maxSelectNum = 9;
    int videoMaxSecond;
    int overrideWidth;
    int overrideHeight;

    PictureSelectionModel(int chooseMode) {
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Videos longer than this many seconds are not handed back (0: any length). */
    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        this.videoMaxSecond = videoMaxSecond;
        return this;
    }

    /** The size of the gallery's thumbnails; the platform picker draws its own. */
    public PictureSelectionModel glideOverride(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }
}
