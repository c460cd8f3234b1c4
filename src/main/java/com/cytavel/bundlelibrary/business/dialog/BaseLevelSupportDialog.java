/*
 * A dialog that joins per-key level queuing: showAtLevel records a key and level and hands the
 * dialog to the shared DialogLevelSupport, which shows it now or makes it wait. Dismissing the
 * dialog reports back so the next waiting dialog can be shown.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class BaseLevelSupportDialog extends Dialog {

    private String key;
    /**
     * Stays 0 until showAtLevel sets it, and a strictly higher level preempts the current dialog
     * under the same key.
     */
    private int level = 0;

    public BaseLevelSupportDialog(Context context) {
        super(context);
    }

    public BaseLevelSupportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseLevelSupportDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public String getKey() {
        return key;
    }

    public void showAtLevel(String key, int level) {
        this.key = key;
        // Both fields must be set before showOrQueue, because it reads getLevel to compare this
        // dialog with the current one.
        this.level = level;
        DialogLevelSupport.getInstance().showOrQueue(key, this);
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A null key means showAtLevel was never called, so there is no queue to notify.
        if (key != null) {
            DialogLevelSupport.getInstance().onDialogDismissed(key, this);
        }
    }

    /**
     * hide does not notify the manager, so a preempted dialog hidden this way stays in the waiting
     * queue and can be shown again.
     */
    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void show() {
        super.show();
    }
}
