/*
 * Drives a user authorization-code request for a host Activity. getUserAuthCode runs the request
 * through UserAuthInfoManager and forwards success or error to the caller's
 * OnUserAuthCodeListener, while a retry result opens a consent dialog instead. In that dialog,
 * allow calls userAllowAuth, the close icon reports error 1001 and the protocol button opens a web
 * page. setActivity must be called first, and the suppressed flag plus a stored tab type decide
 * whether the dialog is actually shown on the portal activity.
 */
package com.cytavel.userbundle.business.auth.oyoauth

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.hello.pet.R
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.user.service.services.account.userinfo.listener.OnUserAuthCodeListener
import com.cytavel.user.service.services.account.userinfo.model.entity.UserAuthCodeInfo
import com.cytavel.userbundle.business.auth.UserAuthInfoManager
import com.cytavel.userbundle.business.auth.listener.OnGetUserAuthCodeListener
import com.cytavel.userbundle.business.login.actAfterLoginOrFail

class OyoAuthManager {
    /**
     * Set by setActivity; while it is null, getUserAuthCode returns without calling the listener.
     */
    private var activity: Activity? = null
    /**
     * Most recently built consent dialog; showAuthDialog replaces it whenever no dialog is
     * showing.
     */
    private var authDialog: HMUIAlertDialog? = null
    /**
     * Set only by suppressAuthDialog on the portal activity and cleared at the start of each
     * getUserAuthCode, so suppression lasts until the next request.
     */
    private var suppressed = false

    // Renamed on the JVM: its getter would clash with getUserAuthInfoManager() below.
    @get:JvmName("lazyUserAuthInfoManager")
    private val userAuthInfoManager: UserAuthInfoManager by lazy {
        UserAuthInfoManager()
    }

    fun setActivity(activity: Activity) {
        getUserAuthInfoManager().bindActivity(activity)
        this.activity = activity
    }

    /**
     * Acts only on the portal activity: it marks the dialog suppressed and dismisses it if
     * visible, so a later retry builds the dialog but does not show it.
     */
    fun suppressAuthDialog() {
        val act = activity
        if (act != null && act.javaClass.canonicalName == "com.cytavel.atlas.business.portal.PortalActivity") {
            suppressed = true
            authDialog?.takeIf { it.isShowing }?.let {
                dismissDialog()
            }
        }
    }

    fun getUserAuthCode(secretId: String, accessLevel: String, listener: OnUserAuthCodeListener) {
        suppressed = false
        val act = activity ?: return
        // The first lambda reports -1 with an empty message; the trailing lambda issues the
        // request.
        act.actAfterLoginOrFail({
            listener.onUserAuthCodeError(-1, "")
        }) {
            userAuthInfoManager.getUserAuthInfo(secretId, accessLevel, object : OnGetUserAuthCodeListener {
                override fun onSuccess(authCodeInfo: UserAuthCodeInfo) {
                    listener.onUserAuthCodeSuccess(authCodeInfo)
                }

                override fun onError(code: Int, msg: String?) {
                    listener.onUserAuthCodeError(code, msg.orEmpty())
                }

                // A retry ignores its code, message and extra and asks the user for consent
                // instead of notifying the listener.
                override fun onRetry(code: Int, msg: String?, extra: String?) {
                    showAuthDialog(act, secretId, accessLevel, listener)
                }
            })
        }
    }

    private fun showAuthDialog(activity: Activity, secretId: String,
                               accessLevel: String, listener: OnUserAuthCodeListener) {
        // Skipped when the activity is going away or a dialog is already visible, so repeated
        // retries do not stack dialogs.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        if (authDialog != null && authDialog!!.isShowing) {
            return
        }

        val alertDialogHelper = HMUIDialogHelper.Builder05(activity)
        alertDialogHelper.setMessage(activity.getString(R.string.user_str_hello_auth))
        alertDialogHelper.setTitle(activity.getString(R.string.user_str_hello_auth_dialog_content))
        alertDialogHelper.setButtons("", activity.getString(R.string.user_str_hello_auth_protocol)) {
            openAuthProtocol(activity, it)
        }

        alertDialogHelper.setCancelable(true)
        alertDialogHelper.setButton(IDialogContentProvider.ButtonParams().apply {
            text = activity.getString(R.string.user_str_hello_auth_allow)
            type = 0
            clickListener = View.OnClickListener {
                onAllowClicked(activity, secretId, accessLevel, listener, it)
            }
        })
        // Assigned before the visibility checks below, so a dialog that stays hidden still becomes
        // the current authDialog.
        authDialog = alertDialogHelper.create()


        authDialog?.let { dialog ->
            val closeIv: ImageView = dialog.findViewByTag<ImageView>("tag_button_close")!!
            closeIv.setOnClickListener { onCancelClicked(activity, listener, it) }

            if (dialog.isShowing || suppressed) {
                return
            }
            // On the portal page the dialog is only shown while the last selected tab is type 17
            if (activity.javaClass.canonicalName == "com.cytavel.atlas.business.portal.PortalActivity") {
                val tabType: Int = SPHandle.getInstance(activity, "sp_tab_config")
                    .getInt("last_tab_type");
                if (tabType != 17) {
                    return
                }
            }
            showDialog()
        }
    }

    /**
     * Both helpers swallow any exception from show or dismiss.
     */
    private fun showDialog() {
        try {
            authDialog?.show()
        } catch (ignore: Exception) {
        }
    }

    private fun dismissDialog() {
        try {
            authDialog?.dismiss()
        } catch (ignore: Exception) {
        }
    }

    /**
     * Dismisses through the clicked view and reports code 1001 with an empty message, unless the
     * activity is finishing or destroyed.
     */
    private fun onCancelClicked(activity: Activity, listener: OnUserAuthCodeListener, view: View) {
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        HMUIDialogHelper.dismissDialog(view)
        listener.onUserAuthCodeError(1001, "")
    }

    /**
     * Passes the caller's listener straight to userAllowAuth, without the wrapper getUserAuthCode
     * uses.
     */
    private fun onAllowClicked(activity: Activity, secretId: String,
                               accessLevel: String,
                               listener: OnUserAuthCodeListener, view: View) {
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        HMUIDialogHelper.dismissDialog(view)
        getUserAuthInfoManager().userAllowAuth(secretId, accessLevel, listener)
    }

    /**
     * Opens the fixed protocol page through WebStarter; the clicked view is unused.
     */
    private fun openAuthProtocol(activity: Activity, view: View) {
        WebStarter.from(activity)
            .setUrl("https://m.vendor.example/ebike-h5/latest/article.html?guid=fb7dab3ac92a403baa428756e2404cf5")
            .start()
    }

    private fun getUserAuthInfoManager(): UserAuthInfoManager {
        return userAuthInfoManager
    }

}
