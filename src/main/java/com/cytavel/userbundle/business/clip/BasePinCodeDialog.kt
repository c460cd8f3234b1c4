/*
 * Base for pin-code dialogs that send click and expose analytics events and tell a host
 * IHomeDialogCallback how the dialog went away. Subclasses show themselves through showInActivity
 * and pass button taps to onClickBtn. That call either just closes the dialog or, after login,
 * opens a web page. The shared isHandled flag decides what the host hears: once it is set,
 * notifyDismiss stops sending onDismissed.
 */
package com.cytavel.userbundle.business.clip

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogCallback
import com.cytavel.userbundle.business.clip.model.MatchEntity
import com.cytavel.userbundle.business.login.actAfterLogin
import com.cytavel.userbundle.business.vip.refactory.vipcenter.BaseDialogFragment

abstract class BasePinCodeDialog : BaseDialogFragment() {

    var callback: IHomeDialogCallback? = null

    abstract fun showInActivity(activity: AppCompatActivity)

    /**
     * Set only inside onClickBtn, before dismissing, so that a dialog which led on to a page does
     * not also report onDismissed.
     */
    var isHandled: Boolean = false

    /**
     * The DialogInterface argument is unused; only notifyDismiss on the given dialog runs.
     */
    private fun onDialogCancel(dialog: BasePinCodeDialog, di: DialogInterface) {
        dialog.notifyDismiss()
    }

    /**
     * Sends businessType "1", while trackClickAlternate sends "0" with otherwise identical fields.
     * The command type goes under the "password" key. A null entity sends null values.
     */
    protected fun trackClick(entity: MatchEntity?) {
        val event = ClickButtonEvent("platform",
                "app_home_new", "Password_Popup")
        event.putBusinessInfo("businessType", "1")
        event.putBusinessInfo("password", entity?.commandType)
        event.putBusinessInfo("commandName", entity?.commandName)
        event.putBusinessInfo("command", entity?.command)
        HiUBT.getInstance().trackEvent(event)
    }


    /**
     * A null or empty url only closes the dialog, so the host gets onDismissed unless isHandled is
     * already true.
     */
    protected fun onClickBtn(url: String?) {
        if (url.isNullOrEmpty()) {
            dismissSafely()
        } else {
            context?.let {
                // Opens the link only once the user is logged in
                actAfterLogin(it) {
                    // Must precede dismissSafely, because otherwise notifyDismiss would fire
                    // onDismissed as well as onDisappearAndToNextPage.
                    isHandled = true
                    dismissSafely()
                    callback?.onDisappearAndToNextPage()
                    WebStarter.from(it).url(url).start()
                }
            }
        }
    }

    protected fun trackClickAlternate(entity: MatchEntity?) {
        val event = ClickButtonEvent("platform",
                "app_home_new", "Password_Popup")
        event.putBusinessInfo("businessType", "0")
        event.putBusinessInfo("password", entity?.commandType)
        event.putBusinessInfo("commandName", entity?.commandName)
        event.putBusinessInfo("command", entity?.command)
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * Any exception from dismissAllowingStateLoss is swallowed, and the host is notified either
     * way.
     */
    protected fun dismissSafely() {
        try {
            dismissAllowingStateLoss()
        } catch (ignore: Exception) {
        }
        notifyDismiss()
    }

    protected fun trackExpose(entity: MatchEntity?) {
        val event = ExposeEvent("platform", "app_home_new",
                "Password_Popup", "Password_Popup", 1
        )
        event.putBusinessInfo("password", entity?.commandType)
        event.putBusinessInfo("commandName", entity?.commandName)
        event.putBusinessInfo("command", entity?.command)
        HiUBT.getInstance().trackEvent(event)
    }

    protected fun notifyDismiss() {
        if (!isHandled) {
            callback?.onDismissed()
        }
    }

    /**
     * Routed through dismissSafely so that a plain dismiss call also reaches notifyDismiss.
     */
    override fun dismiss() {
        dismissSafely()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        notifyDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setOnCancelListener {
            onDialogCancel(dialog = this, di = it)
        }

        return dialog
    }

    companion object {
        const val DEFAULT_PASSWORD_TYPE: String = "8"
    }

}
