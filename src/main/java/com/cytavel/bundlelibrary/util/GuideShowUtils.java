package com.cytavel.bundlelibrary.util;

import android.app.Activity;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;

/**
 * 操作引导弹窗：一张引导图、标题和说明，同一时间只显示一个
 */
public class GuideShowUtils {

    private static final GuideShowUtils INSTANCE = new GuideShowUtils();

    private EasyBikeDialog guideDialog;

    private GuideShowUtils() {
    }

    public static GuideShowUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the guide unless one is already showing; the button closes it.
     */
    public void showGuide(Activity activity, String title, String message, int imageResId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (guideDialog != null && guideDialog.isShowing()) {
            return;
        }
        guideDialog = new EasyBikeDialog.Builder(activity)
                .setTopImage(imageResId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.bl_guide_known), null)
                .create();
        guideDialog.setOnDismissListener(dialog -> guideDialog = null);
        guideDialog.show();
    }
}
