/*
 * Centered dialog whose width is a fraction of the screen width and whose body is a single
 * caller-supplied view. The Builder computes that width in pixels, stores it on the dialog, and
 * the dialog applies it to its window only in show(), which also refuses to show over an Activity
 * that is finishing.
 */
package com.cytavel.bundlelibrary.business.dialog.guidedialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.dialog.BaseLevelSupportDialog;
import com.cytavel.publicbundle.utils.DeviceUtil;

public class GuideDialog extends BaseLevelSupportDialog {
    /**
     * Width in pixels, applied in show(); it stays 0 unless set.
     */
    private int dialogWidth;

    public GuideDialog(Context context) {
        super(context);
    }

    public GuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    @Override
    public void show() {
        // Showing a dialog over a finishing Activity can fail with a bad window token, so the call
        // is dropped.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        try {
            Window w = getWindow();
            if (w != null) {
                // Clearing the decor padding lets the window match dialogWidth exactly, instead of
                // being inset by the theme.
                w.getDecorView().setPadding(0, 0, 0, 0);
                w.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                w.setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show();
    }

    public static class Builder {
        private Context context;
        private GuideDialog dialog;
        /**
         * Fraction of the screen width, e.g. 0.85 of 1080 px gives 918.
         */
        private float widthRatio = 0.85f;
        private View contentView;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public GuideDialog build() {
            return create(R.style.guidedialog);
        }

        /**
         * Each call makes a new dialog and keeps only the most recent one in the field; the
         * content view set on the builder is attached to that dialog.
         */
        public GuideDialog create(int style) {
            dialog = new GuideDialog(context, style);
            int screenWidth = DeviceUtil.getScreenSize(context).x;
            int width = (int) (screenWidth * widthRatio);
            dialog.setDialogWidth(width);
            dialog.setContentView(contentView, new ViewGroup
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(contentView);
            return dialog;
        }

        /**
         * Returns void, so it cannot be chained, and it only affects dialogs created after the
         * call.
         */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }
    }
}
