// Stand-in for PictureSelector 2.x's entry point (v2 is not served; v3 is, under lib.basic): the gallery
// settings a caller chose, read by PictureSelectorActivity, and the picked media handed back in the
// result intent as v3 writes them.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PictureSelector {

    private static PictureSelectionModel current;

    private final WeakReference<Activity> activity;

    private PictureSelector(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts new settings for the next gallery; mimeType: 0 all, 1 image, 2 video, 3 audio. */
    public PictureSelectionModel openGallery(int mimeType) {
        current = new PictureSelectionModel(mimeType);
        return current;
    }

    static PictureSelectionModel currentModel() {
        return current != null ? current : new PictureSelectionModel(PictureSelectionModel.TYPE_ALL);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data);
    }
}
