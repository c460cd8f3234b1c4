package com.talrelia.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Crops a picked photo with the system's crop screen: with(source).output(target).start(activity),
 * and the result comes back to onActivityResult under REQUEST_CROP (or the given request code),
 * where getOutput gives the cropped image's Uri.
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;

    private static final String ACTION_CROP = "com.android.camera.action.CROP";
    private static final Crop INSTANCE = new Crop();

    private Uri source;
    private Uri output;
    private boolean square = true;

    public static Crop getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a new crop of the image; output and shape go back to their defaults.
     */
    public Crop with(Uri source) {
        this.source = source;
        this.output = null;
        this.square = true;
        return this;
    }

    public Crop output(Uri output) {
        this.output = output;
        return this;
    }

    /**
     * true keeps the crop square (avatars); false lets the user pick any frame (documents).
     */
    public Crop setCropType(boolean square) {
        this.square = square;
        return this;
    }

    public void start(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(), requestCode);
    }

    Intent getIntent() {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * The cropped image from a crop result: the Uri the crop screen reports, else the output that
     * was asked for.
     */
    public static Uri getOutput(Intent result) {
        if (result != null) {
            Uri reported = result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (reported != null) {
                return reported;
            }
            if (result.getData() != null) {
                return result.getData();
            }
        }
        return INSTANCE.output;
    }
}
