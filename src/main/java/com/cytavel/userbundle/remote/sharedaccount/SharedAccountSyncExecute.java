/*
 * Runs as a synchronous executor that loads the user's account info and, once it is loaded, may
 * queue a shared-account freeze dialog through the priority dialog queue. A persisted boolean flag
 * is set when the dialog is actually shown, and it stops the dialog from appearing again. The
 * state passed to the dialog depends on which privilege check matches the account.
 */
package com.cytavel.userbundle.remote.sharedaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cytavel.bundlelibrary.support.dialogpriority.DialogPriorityShowUtil;
import com.cytavel.bundlelibrary.support.dialogpriority.PriorityDialogTask;
import com.cytavel.platform.accountinfo.listener.OnLoadSuccessListener;
import com.cytavel.platform.accountinfo.useraccount.UserAccountInfoLoader;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.transactorlibrary.BaseSynExecute;
import com.cytavel.userbundle.business.sharedaccount.SharedAccountFreezeDialog;
import com.cytavel.userbundle.utils.UserUtils;

public class SharedAccountSyncExecute extends BaseSynExecute {

    public SharedAccountSyncExecute(String target) {
        super(target);
    }

    @Override
    public Bundle onExecuteSync(final Context context, String targetName, Bundle params) {
        // The load is asynchronous, so this method returns before the listener runs, and the
        // dialog decision never reaches the caller.
        UserAccountInfoLoader.INSTANCE.load(context, false, new OnLoadSuccessListener<UserAccountInfo>() {
            @Override
            public void onLoadSuccess(UserAccountInfo accountInfo) {
                //防止重复弹框
                if (!SPHandle.getInstance(context).getBoolean("shared_account_freeze_dialog",false)) {
                    // Check C is tested first and gives state false; check D is tested only when C
                    // fails and gives state true; if neither matches, no dialog is queued.
                    if (UserUtils.isAccountPrivilegeToastC(accountInfo)){
                        showFreezeDialog(context,false);
                    } else if (UserUtils.isAccountPrivilegeToastD(accountInfo)){
                        showFreezeDialog(context,true);
                    }
                }
            }
        });
        // Returns null, so this executor's result carries no data.
        return null;
    }

    private void showFreezeDialog(final Context context, boolean successful) {
        final SharedAccountFreezeDialog msharedAccountFreezeDialog = new
                SharedAccountFreezeDialog(context);
        // The freeze state is set before the task is queued, so the dialog is ready whenever the
        // queue shows it.
        msharedAccountFreezeDialog.build().setFreezeState(successful);
        final PriorityDialogTask msharedAccountFreezeTask = new PriorityDialogTask() {
            @Override
            public void show() {
                // The flag is written when the queue actually shows the task, not when it is
                // queued, so a task that is skipped leaves the dialog able to appear on a later
                // run.
                SPHandle.getInstance(context).putBoolean2("shared_account_freeze_dialog",true);
                msharedAccountFreezeDialog.show();
            }

            @Override
            public void skip() {
            }

            @Override
            public void dismiss() {
                msharedAccountFreezeDialog.dismiss();
            }
        };

        msharedAccountFreezeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Removing the task whenever the dialog closes, for any reason, frees the queue
                // for the next priority dialog.
                DialogPriorityShowUtil.removeTask(msharedAccountFreezeTask);
            }
        });

        // Hands the task to the priority queue with the value 2300 instead of showing the dialog
        // directly; the queue then calls show, skip or dismiss.
        DialogPriorityShowUtil.showTask(context,2300,msharedAccountFreezeTask);

    }
}
