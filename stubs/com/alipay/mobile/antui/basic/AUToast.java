// Stand-in for the mPaaS AntUI toast (not served): a system toast with an optional icon left of the
// text, and the in-window ("super") toast, laid over the activity's content, that shows even where
// system toasts are blocked (showSuperToast hands back its window). checkOp answers whether the app
// may post notifications (what a system toast needs): AppOpsManager.MODE_ALLOWED or MODE_IGNORED.
package com.alipay.mobile.antui.basic;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

public class AUToast {
    private static final int SHORT_MS = 2000;
    private static final int LONG_MS = 3500;

    public static int checkOp(Context context, int op) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
                ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED;
    }

    public static Toast makeToast(Context context, int iconResId, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (iconResId != 0) {
            toast.setView(content(context, iconResId, text));
        }
        return toast;
    }

    /** Shows the text over the activity's content for a short toast's time; the window can close it sooner. */
    public static AUToastPopupWindow showSuperToast(Activity activity, int iconResId, String text) {
        AUToastPopupWindow window = new AUToastPopupWindow(activity, content(activity, iconResId, text));
        window.show(SHORT_MS);
        return window;
    }

    /** Shows the text over the activity's content for the toast's duration. */
    public static void showToastWithSuper(Activity activity, int iconResId, CharSequence text, int duration) {
        final ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        final LinearLayout view = content(activity, iconResId, text);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(view);
            }
        }, duration == Toast.LENGTH_LONG ? LONG_MS : SHORT_MS);
    }

    static LinearLayout content(Context context, int iconResId, CharSequence text) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(0xCC, 0x22, 0x22, 0x22));
        background.setCornerRadius(pad / 2f);
        layout.setBackground(background);
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setText(text);
        if (iconResId != 0) {
            label.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            label.setCompoundDrawablePadding(pad / 2);
        }
        layout.addView(label);
        return layout;
    }
}
