// Stand-in for the mPaaS AntUI toast window (not served): a toast view laid over an activity's content
// until its time is up or it is dismissed.
package com.alipay.mobile.antui.basic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AUToastPopupWindow {
    private final ViewGroup root;
    private final View view;

    AUToastPopupWindow(Activity activity, View view) {
        this.root = activity.findViewById(android.R.id.content);
        this.view = view;
    }

    void show(long durationMs) {
        if (root == null) {
            return;
        }
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, durationMs);
    }

    public boolean isShowing() {
        return root != null && view.getParent() == root;
    }

    public void dismiss() {
        if (isShowing()) {
            root.removeView(view);
        }
    }
}
