package com.cytavel.bundlelibrary.util;

import android.app.Activity;
import android.content.Context;

import com.hello.pet.R;
import com.cytavel.ui.app.dialog.HMUILoadingDialog;

/**
 * 一个页面的加载框：显示与隐藏同一个对话框
 */
public class LoadingUtil {

    private final Context context;
    private HMUILoadingDialog dialog;

    public LoadingUtil(Context context) {
        this.context = context;
    }

    /**
     * Shows the loading dialog with the default text; a dialog already showing stays as it is.
     * Nothing is shown for a finishing activity.
     */
    public void showLoading() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            HMUILoadingDialog.Builder builder = new HMUILoadingDialog.Builder(context);
            builder.setTipWord(context.getString(R.string.loading_msg));
            dialog = builder.build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
