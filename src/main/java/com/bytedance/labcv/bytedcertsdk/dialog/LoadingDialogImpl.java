/*
 * Shows and hides a centred loading dialog for an activity held only through a weak reference.
 * create stores the activity and an optional message; show builds the dialog on first use and
 * reuses it, inflating fresh content each call; dismiss hides it only while the activity is still
 * reachable and not finishing. Any exception in show or dismiss is printed and swallowed.
 */
package com.bytedance.labcv.bytedcertsdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.labcv.bytedcertsdk.utils.UiUtils;
import com.hello.pet.R;

import java.lang.ref.WeakReference;

public final class LoadingDialogImpl implements ICertLoadingDialog {
    /**
     * Stays null when created with a null activity, which turns both show and dismiss into no-ops.
     */
    private WeakReference<Activity> activityRef;
    private LoadingDialog dialog;
    private String message;
    /**
     * Passed to setCancelable on each show; nothing here reassigns it, while outside touches are
     * always set not to cancel.
     */
    private boolean cancelable = true;

    private LoadingDialogImpl(Activity activityRef, String str) {
        if (activityRef != null) {
            this.activityRef = new WeakReference(activityRef);
        }
        this.message = str;
    }

    public static LoadingDialogImpl create(Activity activity, String str) {
        return new LoadingDialogImpl(activity, str);
    }

    @Override
    public final void dismiss() {
        Activity activity;
        try {
            // Skipped when the activity has been collected or is finishing, leaving the dialog as
            // it is.
            if (this.activityRef != null && this.activityRef.get() != null && (activity = this.activityRef.get()) != null && !activity.isFinishing()) {
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show() {
        try {
            if (this.activityRef != null && this.activityRef.get() != null) {
                Activity activity = this.activityRef.get();
                // The dialog is built once and reused, so later calls only reapply settings and
                // replace its content.
                if (this.dialog == null) {
                    this.dialog = new LoadingDialog(activity, R.style.byted_loading_dialog_style);
                }
                this.dialog.setCanceledOnTouchOutside(false);
                this.dialog.setCancelable(cancelable);
                Window window = this.dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.CENTER);
                    window.setBackgroundDrawableResource(R.color.byted_transparent);
                }

                // A new layout is inflated on every show, and setContentView below swaps out the
                // previous one.
                View layout = LayoutInflater.from(activity).inflate(R.layout.byted_loading_dialog,null);
                // An empty or null message hides the text and gives the spinner a 16dp margin on
                // all four sides; a null layout falls through and is still passed to
                // setContentView.
                if(TextUtils.isEmpty(this.message) || layout == null){
                    if(layout != null) {
                        ((TextView) layout.findViewById(R.id.loading_dialog_text)).setVisibility(View.GONE);
                        ProgressBar pb_loading = layout.findViewById(R.id.pb_loading);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pb_loading.getLayoutParams();
                        int margin = (int) UiUtils.dp2px(activity, 16.0f);
                        params.setMargins(margin, margin, margin, margin);
                        pb_loading.setLayoutParams(params);
                    }
                } else {
                    // With a non-empty message, the label shows it and the spinner keeps its
                    // inflated margins.
                    TextView loadingTitle = layout.findViewById(R.id.loading_dialog_text);
                    if (loadingTitle != null) {
                        loadingTitle.setText(this.message);
                    }
                }
                // LoadingDialog.show itself still refuses to show if the activity started
                // finishing.
                this.dialog.setContentView(layout);
                this.dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
