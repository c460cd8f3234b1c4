/*
 * Shows a modal confirm/cancel dialog and passes the user's choice to a callback. A null context
 * returns silently. A finishing activity is reported to HiUBT and skipped. Each button has its own
 * DoubleTapCheck, so repeated fast taps are dropped, and it dismisses the dialog before calling
 * the callback. Any exception while building or showing the dialog is printed and reported under
 * the same event name.
 */
package com.cytavel.bundlelibrary.permission;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;

public class PermissionGrantPopHelper {

    public interface OnPermissionPopCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * The callback may be null, in which case either button only dismisses the dialog.
     */
    public static void showPermissionPopup(final Context context, final String title, String message, final OnPermissionPopCallback callback) {
        if (context == null) {
            return;
        }

        try {
            // A finishing activity is not used to show the dialog, because its window is about to
            // go away.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                //传入的activity为finishing状态，上报ubt数据后返回
                HiUBT.getInstance().trackEvent(new CustomUbtEvent("null_act_for_permission", "platform")
                    .putBusinessInfo("activity", context.getClass().getCanonicalName()));
                return;
            }

            HMUIDialogHelper.Builder02 builder = new HMUIDialogHelper.Builder02(context).setMessage(title).setTitle(message);

            //cancel
            final IDialogContentProvider.ButtonParams cancelParams = new IDialogContentProvider.ButtonParams();
            cancelParams.setText(context.getString(R.string.cancel));
            cancelParams.setType(IDialogContentProvider.TYPE_CUSTOM);
            cancelParams.setClickListener(new View.OnClickListener() {
                // The guard is created once per listener, so it throttles repeat taps on this
                // button only and is not shared with the confirm button or with other popups.
                private final DoubleTapCheck cancelTapGuard = new DoubleTapCheck();
                @Override
                public void onClick(View v) {
                    if (!cancelTapGuard.checkNotDoubleTap()) {
                        return;
                    }
                    // The dialog is dismissed before the callback runs, so it is already closed
                    // even if the callback throws.
                    HMUIDialogHelper.dismissDialog(v);
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });

            //confirm
            final IDialogContentProvider.ButtonParams confirmParams = new IDialogContentProvider.ButtonParams();
            confirmParams.setText(context.getString(R.string.ok));
            confirmParams.setType(IDialogContentProvider.TYPE_DEFAULT);
            confirmParams.setClickListener(new View.OnClickListener() {
                private final DoubleTapCheck confirmTapGuard = new DoubleTapCheck();
                @Override
                public void onClick(View v) {
                    if (!confirmTapGuard.checkNotDoubleTap()) {
                        return;
                    }
                    HMUIDialogHelper.dismissDialog(v);
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
            builder.setButton(cancelParams);
            builder.setButton(confirmParams);

            HMUIAlertDialog dialog = builder.create();
            // Outside touches and the back key cannot close the dialog, so the only way out is one
            // of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            // On this path no dialog is shown and neither callback method is invoked; only the
            // exception message is tracked.
            e.printStackTrace();
            //ubt
            HiUBT.getInstance().trackEvent(new CustomUbtEvent("null_act_for_permission", "platform")
                .putBusinessInfo("msg", e.getMessage()));
        }
    }

}
