/*
 * Dialog that keeps the activity it was built with and declines to show once that activity is
 * finishing.
 */
package com.bytedance.labcv.bytedcertsdk.dialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDialog;

public final class LoadingDialog extends AppCompatDialog {
    protected Activity activity;

    public LoadingDialog(Activity activity, int themeId) {
        super(activity, themeId);
        this.activity = activity;
    }

    @Override
    public final void show() {
        if (!this.activity.isFinishing()) {
            super.show();
        }
    }
}
