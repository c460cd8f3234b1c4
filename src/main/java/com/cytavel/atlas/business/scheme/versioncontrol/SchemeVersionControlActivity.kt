/*
 * Shows a non-cancelable dialog telling the user that a newer app version is required, and closes
 * the activity once the user decides. init wires up the presenter, then hands a PriorityDialogTask
 * to DialogPriorityShowUtil instead of showing the dialog directly. The task's callbacks either
 * show the dialog or end the activity on skip or dismiss. Cancel records a click event and
 * finishes. Confirm dismisses the dialog and asks the presenter to update, and the presenter later
 * finishes the screen through its View interface. Any dismissal of the dialog removes the task
 * from the utility.
 */
package com.cytavel.atlas.business.scheme.versioncontrol

import android.content.DialogInterface
import android.view.View
import com.hello.pet.R
import com.cytavel.atlas.business.scheme.versioncontrol.presenter.SchemeVersionControlPresenter
import com.cytavel.atlas.business.scheme.versioncontrol.presenter.SchemeVersionControlPresenterImpl
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.bundlelibrary.support.dialogpriority.DialogPriorityShowUtil
import com.cytavel.bundlelibrary.support.dialogpriority.PriorityDialogTask
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider

class SchemeVersionControlActivity : BaseBackActivity(), SchemeVersionControlPresenter.View {

    /**
     * Lazy, so the presenter is built on first use in init, with this activity serving as both its
     * context and its view.
     */
    private val presenter: SchemeVersionControlPresenter by lazy { SchemeVersionControlPresenterImpl(this, this) }

    /**
     * Built on first access, which happens in showVersionUpdateTipsDialog before the task is
     * handed over.
     */
    private val versionUpdateTipsDialog by lazy { buildVersionUpdateTipsDialog() }

    override fun getContentView(): Int = R.layout.app_activity_scheme_version_control

    override fun init() {
        super.init()
        setPresenter(presenter)

        showVersionUpdateTipsDialog()
    }

    private fun showVersionUpdateTipsDialog() {
        val dialogTask = object : PriorityDialogTask {
            override fun show() {
                // The guard stops a repeated show call from showing the dialog twice.
                if (!versionUpdateTipsDialog.isShowing) {
                    versionUpdateTipsDialog.show()
                }
            }

            // There is nothing else on this screen, so skipping the task closes the activity.
            override fun skip() {
                finish()
            }

            override fun dismiss() {
                if (versionUpdateTipsDialog.isShowing) {
                    versionUpdateTipsDialog.dismiss()
                }
                finish()
            }
        }
        // Every dismissal, including the buttons' dismissDialog calls, unregisters the task
        // through removeTask.
        versionUpdateTipsDialog.setOnDismissListener {
            onTipsDialogDismissed(dialogTask, it)
        }
        // The number 550 is passed along unchanged with the task; the task's callbacks decide what
        // happens to the dialog and the activity.
        DialogPriorityShowUtil.showTask(this, 550, dialogTask)
    }

    private fun onTipsDialogDismissed(dialogTask: PriorityDialogTask, di: DialogInterface) {
        DialogPriorityShowUtil.removeTask(dialogTask)
    }

    private fun buildVersionUpdateTipsDialog(): HMUIAlertDialog {
        return HMUIDialogHelper
            .Builder08(this)
            .setMessage(getString(R.string.version_update_need_new_version))
            .setTitle(getString(R.string.version_update_need_new_version_tips))
            .setButton(IDialogContentProvider.ButtonParams().run {
                text = getString(R.string.cancel)
                type = 1
                clickListener = object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View) {
                        UbtUtil.addPlatformClickBtn(
                            "APP_\u6d3b\u52a8\u89e6\u53d1_\u7248\u672c\u66f4\u65b0\u5f39\u7a97",
                            "APP_\u6d3b\u52a8\u89e6\u53d1_\u7248\u672c\u66f4\u65b0\u5f39\u7a97_\u53d6\u6d88",
                            null
                        )
                        HMUIDialogHelper.dismissDialog(view)
                        // Cancel ends the activity directly, while confirm leaves finishing to the
                        // presenter.
                        finish()
                    }
                }
                this
            })
            .setButton(IDialogContentProvider.ButtonParams().run {
                text = getString(R.string.version_update_confirm)
                type = 0
                clickListener = object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View) {
                        HMUIDialogHelper.dismissDialog(view)
                        // There is no finish here because the presenter finishes the view after
                        // its request returns.
                        presenter.updateVersion()
                    }
                }
                // setCancelable(false) means back presses and outside touches cannot close the
                // dialog, so only the two buttons end it.
                this
            }).create().apply { setCancelable(false) }

    }

    fun onPlaceholder() {

    }
}
