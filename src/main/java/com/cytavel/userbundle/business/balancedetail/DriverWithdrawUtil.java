/*
 * Shows two withdrawal notice dialogs. The first says the review is in progress and has a single
 * dismiss button. The second asks the user to add information, with a cancel button and a button
 * that opens a given web page. Both dialogs close on back or on an outside tap. Each button guards
 * against repeated taps with its own DoubleTapCheck. The fill-info dialog also logs an exposure
 * event when shown and a click event for each of its buttons.
 */
package com.cytavel.userbundle.business.balancedetail;

import android.content.Context;
import android.view.View;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;

public class DriverWithdrawUtil {

    /**
     * 审核中弹窗
     * @param context
     * @param title
     */
    public static void showCheckingDialog(final Context context, String title) {

        // The title is used as given here, while showFillInfoDialog passes its title through
        // EmptyUtils.orEmpty.
        HMUIDialogHelper.Builder01 builder = new HMUIDialogHelper.Builder01(context);
        builder.setMessage(context.getString(R.string.autonym_result_checking)).setTitle(title);
        IDialogContentProvider.ButtonParams mRightButton = new IDialogContentProvider.ButtonParams();
        mRightButton.setText(context.getString(R.string.user_str_know));
        mRightButton.setType(0);
        mRightButton.setClickListener(new View.OnClickListener() {
            // Each listener holds its own checker, so a rejected repeat tap on one button does not
            // affect any other button.
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                // A tap that the checker rejects is ignored, and the dialog stays open.
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                HMUIDialogHelper.dismissDialog(view);
            }
        });
        builder.setButton(mRightButton);
        HMUIAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 补充信息弹窗，可跳转到填写页面
     * @param context
     * @param url
     * @param title
     */
    public static void showFillInfoDialog(final Context context, final String url, String title) {

        HMUIDialogHelper.Builder01 builder = new HMUIDialogHelper.Builder01(context);
        builder.setMessage(context.getString(R.string.user_string_fill_info)).setTitle(EmptyUtils.orEmpty(title));

        IDialogContentProvider.ButtonParams mLeftButton = new IDialogContentProvider.ButtonParams();
        mLeftButton.setText(context.getString(R.string.user_str_know));
        mLeftButton.setType(1);
        mLeftButton.setClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                // Uses the same page and module names as the exposure event below, with a
                // cancel-specific button id. The event is recorded before the dialog closes.
                UbtUtil.addClickBtn("platform_Balance", "platform_Balance_SFCWithdraw_GuideToast_Cancel", "platform", null);
                HMUIDialogHelper.dismissDialog(view);
            }
        });
        IDialogContentProvider.ButtonParams mRightButton = new IDialogContentProvider.ButtonParams();
        mRightButton.setText(context.getString(R.string.user_string_go_fill_info));
        mRightButton.setType(0);
        mRightButton.setClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                UbtUtil.addClickBtn("platform_Balance", "platform_Balance_SFCWithdraw_GuideToast_Supply", "platform", null);
                // The page opens before the dialog is dismissed. The url is passed exactly as the
                // caller gave it.
                WebStarter.from(context)
                        .url(url)
                        .start();
                HMUIDialogHelper.dismissDialog(view);
            }
        });
        builder.setButton(mLeftButton);
        builder.setButton(mRightButton);
        HMUIAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        // Logged once per call, right after the dialog is shown, with the same id given as both
        // the second and third arguments.
        UbtUtil.addPlatformExposeEvent("platform_Balance","platform_Balance_SFCWithdraw_GuideToast","platform_Balance_SFCWithdraw_GuideToast",1);

    }

}
