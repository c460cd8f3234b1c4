// Stand-in for the RongCloud demo-app (SealTalk) io.rong.business.utils.ToastUtils (source module,
// not served): a short toast with the application context, handed on to utilcode's ToastUtils.
package io.rong.business.utils;

import android.text.TextUtils;

public class ToastUtils {

    /** Shows the text; empty text shows nothing. */
    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }
}
