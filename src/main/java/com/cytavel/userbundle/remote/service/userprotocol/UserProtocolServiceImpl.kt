/*
 * Asks a user with a stored token to accept an updated agreement. Both public entry points run
 * showUserProtocolDialog. It requests change info and, for a non-null reply on a live activity,
 * builds a dialog that back presses and outside taps cannot close. The dialog is wrapped in a
 * PriorityDialogTask and handed to DialogPriorityShowUtil, which is left to call show, and any
 * dismissal removes the task again. Agree posts a confirmation and dismisses on success, while
 * disagree only shows a toast.
 */
package com.cytavel.userbundle.remote.service.userprotocol

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.hello.pet.R
import com.cytavel.bundlelibrary.support.dialogpriority.DialogPriorityShowUtil
import com.cytavel.bundlelibrary.support.dialogpriority.PriorityDialogTask
import com.cytavel.bundlelibrary.util.WebUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.routerprotocol.request.HelloUriRequest
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.user.service.services.userprotocol.IUserProtocolService
import com.cytavel.userbundle.business.userprotocol.ProtocolService
import com.cytavel.userbundle.business.userprotocol.model.api.ProtocolChangeAction
import com.cytavel.userbundle.business.userprotocol.model.api.ProtocolConfirmAction
import com.cytavel.userbundle.business.userprotocol.model.entity.ProtocolChangeInfo
import com.cytavel.userbundle.net.UserNetClient

import io.reactivex.android.schedulers.AndroidSchedulers

class UserProtocolServiceImpl : IUserProtocolService {

    override fun showUserProtocol(activity: Activity) {
        handleProtocolDialog(activity, false)
    }

    /**
     * Same flow as showUserProtocol except isOpenHomeTab is true, so showing the dialog also
     * routes to the home screen.
     */
    override fun showPrivacyProtocol(activity: Activity) {
        handleProtocolDialog(activity, true)
    }

    private fun handleProtocolDialog(activity: Activity, isOpenHomeTab: Boolean) {
        showUserProtocolDialog(activity, isOpenHomeTab)
    }

    private fun showUserProtocolDialog(context: Activity, isOpenHomeTab: Boolean) {
        // TextUtils.isEmpty covers null too, so without a token no request is sent and no dialog
        // appears.
        if (!hasCachedProtocol()) {
            return
        }
        UserNetClient.instance.createPlatformService(ProtocolService::class.java)
                .changeProtocol(ProtocolChangeAction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<ProtocolChangeInfo>() {
                    override fun onApiSuccess(info: ProtocolChangeInfo?) {
                        super.onApiSuccess(info)
                        // The reply arrives later, and a finishing or destroyed activity can no
                        // longer host a dialog.
                        if (context.isFinishing || context.isDestroyed) {
                            return
                        }
                        if (info != null) {
                            // Note the mapping: updateAgreementName becomes the second label
                            // passed to setButtons.
                            showUpdateDialog(context, info.signDescribe, info.protocolUrl,
                                    info.protocolGuid, info.startTime, info.updateAgreementName, isOpenHomeTab)
                        }
                    }
                })
    }

    private fun hasCachedProtocol(): Boolean {
        return !TextUtils.isEmpty(DBAccessor.getInstance().userAccessor.token)
    }

    private fun showUpdateDialog(activity: Activity, description: String, protocolUrl: String,
                                 protocolGuid: String, startTime: String, confirmButtonText: String, isOpenHomeTab: Boolean) {

        val builder = HMUIDialogHelper.Builder05(activity)
                .setTitle(description)
                .setMessage(activity.getString(R.string.app_user_protocol_title))
                .setButtons(activity.getString(R.string.app_user_protocol_read), confirmButtonText,
                        { view -> openProtocolUrl(activity, protocolUrl, view) })
        val disagreeParams = IDialogContentProvider.ButtonParams().apply {
            setText(activity.getString(R.string.app_user_protocol_disagree))
            setType(1)
            // Disagree leaves the dialog open, so with the cancel flags below the user stays on it
            // after declining.
            setAutoDismiss(false)
            setClickListener { view -> showDisagreeToast(activity, view) }
        }
        val agreeParams = IDialogContentProvider.ButtonParams().apply {
            setText(activity.getString(R.string.app_user_protocol_agree))
            setType(0)
            // The dialog is dismissed in requestProtocolConfirm once the server accepts.
            setClickListener { view -> onConfirmClicked(activity, protocolGuid, startTime, view) }
        }
        builder.setButton(disagreeParams)
        builder.setButton(agreeParams)

        val dialog = builder.create()
        // Together with setCancelable(false), back presses and outside taps do not close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        val task = object : PriorityDialogTask {
            override fun show() {
                dialog.show()
                if (isOpenHomeTab) {
                    // On the privacy path the home route opens with the travel tab right after the
                    // dialog shows; NEW_TASK with CLEAR_TOP reuses an existing home instance and
                    // clears the activities above it.
                    HelloUriRequest(activity, "/app/home")
                            .setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("bottomTab", "travel")
                            .start()
                }
            }

            override fun skip() {

            }

            override fun dismiss() {
                dialog.dismiss()
            }
        }
        // Runs for every dismissal, including task.dismiss and the confirm success path, so the
        // queue drops a finished task.
        dialog.setOnDismissListener { di -> DialogPriorityShowUtil.removeTask(task) }

        // The dialog is not shown here; DialogPriorityShowUtil decides when task.show runs.
        DialogPriorityShowUtil.showTask(activity, 2500, task)
    }

    private fun onConfirmClicked(activity: Activity, protocolGuid: String, startTime: String, view: View) {
        // The clicked view must sit in a Dialog, since findDialog's result is cast without a
        // check.
        val dialog = HMUIDialogHelper.findDialog(view)
        requestProtocolConfirm(activity, protocolGuid, startTime, dialog as Dialog)
    }

    /**
     * Sends the agreement id and startTime; on failure nothing here dismisses the dialog, so it
     * stays up for another try.
     */
    private fun requestProtocolConfirm(activity: Activity, protocolGuid: String, startTime: String, dialog: Dialog) {
        UserNetClient.instance.createPlatformService(ProtocolService::class.java)
                .confirmProtocol(ProtocolConfirmAction(protocolGuid, startTime))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<Any>() {
                    override fun onApiSuccess(data: Any?) {
                        super.onApiSuccess(data)
                        if (activity.isDestroyed || activity.isFinishing) {
                            return
                        }
                        // The dialog may already be gone before the reply arrives, for instance
                        // through task.dismiss.
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                    }
                })
    }

    companion object {

        private fun showDisagreeToast(activity: Activity, view: View) {
            HMUIToast.toast(activity, activity.getString(R.string.app_user_protocol_disagree_toast))
        }

        private fun openProtocolUrl(activity: Activity, protocolUrl: String, view: View) {
            WebUtils.openUrl(activity, protocolUrl)
        }
    }
}
