// Stand-in for the account SDK's dialog helper (not served): toasts, alerts, a progress dialog and the
// SDK's pop dialog, each shown on the activity's UI thread while the activity is alive.
package com.alipay.user.mobile.base.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.user.mobile.ui.widget.APGenericProgressDialog;
import com.alipay.user.mobile.ui.widget.APNormalPopDialog;

public class DialogHelper {
    private final Activity activity;
    private APGenericProgressDialog progressDialog;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    private void onUi(Runnable action) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(action);
        }
    }

    public void toast(final String text, final int duration) {
        onUi(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }

    public void alert(final String title, final String msg, final String btn1,
                      final DialogInterface.OnClickListener listener1, final String btn2,
                      final DialogInterface.OnClickListener listener2) {
        onUi(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg);
                if (!TextUtils.isEmpty(btn1)) {
                    builder.setPositiveButton(btn1, listener1);
                }
                if (!TextUtils.isEmpty(btn2)) {
                    builder.setNegativeButton(btn2, listener2);
                }
                builder.show();
            }
        });
    }

    public void showProgressDialog(final String msg) {
        onUi(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new APGenericProgressDialog(activity);
                }
                progressDialog.setMessage(msg);
                progressDialog.show();
            }
        });
    }

    public void dismissProgressDialog() {
        onUi(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void alertPop(final String title, final String subtitle, final String info, final String buttonText,
                         final APNormalPopDialog.OnClickPositiveListener positiveListener,
                         final String negativeText,
                         final APNormalPopDialog.OnClickNegativeListener negativeListener) {
        onUi(new Runnable() {
            @Override
            public void run() {
                APNormalPopDialog dialog = new APNormalPopDialog(activity, title, subtitle, info);
                dialog.setPositiveListener(positiveListener);
                dialog.setNegativeListener(negativeListener);
                dialog.show();
                if (!TextUtils.isEmpty(buttonText)) {
                    dialog.getEnsureBtn().setText(buttonText);
                }
                if (!TextUtils.isEmpty(negativeText)) {
                    dialog.getCancelBtn().setText(negativeText);
                }
            }
        });
    }
}
