/*
 * Asks a platform service whether this device and, on the first open, its channel match a pin code
 * command, and hands a match to the home dialog chain. The chain runs once the start advert is
 * done. Every check is launched in the shared `coroutine` scope, which `stopCoroutine` and
 * `startCoroutine` manage. As a `PriorityDialogTask`, it shows `dialog` at once if the advert has
 * loaded, or queues it to show later.
 */
package com.cytavel.userbundle.business.clip

import androidx.appcompat.app.AppCompatActivity
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.support.dialogpriority.PriorityDialogTask
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.observer.model.AppState
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.homepage.homedialog.HomeDialogChainHandler
import com.cytavel.routerprotocol.service.homepage.homedialog.model.HomeDialogEntity
import com.cytavel.user.service.IUserLoadAdvertService
import com.cytavel.userbundle.business.clip.api.PincodeService
import com.cytavel.userbundle.business.clip.model.MatchModelApi
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.remote.LoadAdvertServiceImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Checks for a pin code match and shows the pin code dialog.
 */
class PinCodeDelegate(val context: AppCompatActivity) : PriorityDialogTask {

    /**
     * Created on first use; every match request is launched here, so cancelling its children stops
     * a request still in flight.
     */
    val coroutine by lazy { CoroutineSupport() }

    companion object {
        const val PIN_CODE_PRIORITY = 2070
        // the key PinCodeDialogHandler is registered under as a home dialog handler
        const val PIN_CODE_DIALOG_TYPE = "helloCommand"
    }

    /** The home's dialog chain for this activity; it lives as long as the activity's checks. */
    val homeDialogChain by lazy { HomeDialogChainHandler(context) }

    /**
     * Fixed when the delegate is built and compared with the app's current top activity name to
     * tell whether this activity is in front.
     */
    val className: String = context.javaClass.name
    var dialog: PinCodeDialog? = null
    /**
     * One tracking key covers failures both of the flag read in `checkPinCode` and of the network
     * check.
     */
    private val checkExceptionKey = "pin_code_check_exception"

    private fun checkPinCodeDiffWays(channel: String?, isRestart: Boolean) {
        coroutine.launch {
            val deviceId = ClipHelper.getDeviceId(context)
            try {
                // A request is sent only if either value is present. For example, a later check
                // passes a null channel, so with an empty device id nothing is sent.
                if (!deviceId.isNullOrEmpty() || !channel.isNullOrEmpty()) {
                    val api =
                        UserNetClient.createPlatformService(PincodeService::class.java)

                    // `await` suspends the coroutine, and a failed call throws into the catch
                    // below instead of returning.
                    val resp = api.match(MatchModelApi(deviceId, channel)).await()
                    if (resp.isSuccess) {
                        // The matched command goes through the home's dialog chain, whose handler
                        // shows the command dialog or, for an award command, the award; once the
                        // start advert is done (at once on a restart).
                        val command = HomeDialogEntity().apply {
                            popupWindowType = PIN_CODE_DIALOG_TYPE
                            popupWindowData = resp.data
                        }
                        // If no advert service is registered, the call yields null and the matched
                        // command is dropped without notice.
                        HelloRouter.getService(IUserLoadAdvertService::class.java)
                            ?.addQueue { homeDialogChain.start(listOf(command)) }
                    }
                }
            } catch (e: Exception) {
                // Exceptions are reported with their message, so a failing request does not crash
                // the scope's coroutine.
                HiUBT.getInstance().trackEvent(CustomUbtEvent(e.message, checkExceptionKey))
                e.printStackTrace()
            }
        }
    }

    private fun isTopActivity(): Boolean {
        return AppState.getInstance().topActivity == className
    }

    override fun show() {
        try {
            val runnable = Runnable {
                dialog?.apply {
                    show(this@PinCodeDelegate.context.supportFragmentManager, "PinCodeDialog")
                }
            }

            // If the start advert has already loaded, the dialog is shown now; otherwise it is
            // queued behind the advert. If `dialog` is null, the runnable does nothing.
            if (LoadAdvertServiceImpl.isHasLoadAdvert()) {
                runnable.run()
            } else {
                HelloRouter.getService(IUserLoadAdvertService::class.java)?.addQueue(runnable)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // will show if pin code exist
    fun checkPinCode(isRestart: Boolean) {
        // A restart check runs only while this activity is on top; a non-restart check always goes
        // on.
        if (isRestart && !isTopActivity()) {
            return
        }
        try {
            val sp = SPHandle.getInstance(context, "sp_hello_bike_app")
            // The flag is cleared before the request, so the channel is sent at most once per
            // setting of the flag. It defaults to false, so the channel is never sent unless the
            // flag was stored as true.
            if (sp.getBoolean("APP_FIRST_OPEN_CHECK_PIN_CODE", false)) {
                SPHandle.getInstance(context, "sp_hello_bike_app")
                    .putBoolean2("APP_FIRST_OPEN_CHECK_PIN_CODE", false)
                checkPinCodeDiffWays(AppUtils.getChannelOrVersion(context), isRestart)
            } else {
                checkPinCodeDiffWays(null, isRestart)
            }
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent(e.message, checkExceptionKey))
        }

    }

    /**
     * Does nothing when the dialog queue skips this task.
     */
    override fun skip() {
    }

    override fun dismiss() {
        try {
            // Allowing state loss lets this dismiss run even after the activity has saved its
            // state.
            dialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopCoroutine() {
        // Cancels the scope's child jobs, such as a pending match, while the scope stays usable
        // for `startCoroutine`.
        coroutine.cancelChildren()
    }

    fun startCoroutine() {
        // Starts the scope's job; after stopCoroutine it is still active, so later checks launch.
        coroutine.coroutineContext[Job]?.start()
    }
}
