/*
 * Tracks the activity lifecycle so that a screenshot opens a small popup linking to
 * HelpAndAdviseActivity. This happens only while a logged-in user is on any other screen. The
 * current activity lives in one shared field; resume starts the ScreenShotListenManager, and pause
 * stops it and cancels the pending show and hide tasks. On a screenshot, TravelDataActivity
 * receives the image path directly. Elsewhere the popup is prepared, a VisibilityRunnable shows it
 * once the window has focus, and a DismissRunnable hides it four seconds later. Login and logout
 * events from IAccountService resume or stop listening.
 */
package com.cytavel.userbundle.screenshot.callback

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.hello.pet.R
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.component.logger.Logger
import com.cytavel.configcenterclient.abtest.Tweak
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter
import com.cytavel.userbundle.business.traveldata.TravelDataActivity
import com.cytavel.userbundle.screenshot.HelpAndAdviseActivity
import com.cytavel.userbundle.screenshot.manager.ScreenShotListenManager
import com.cytavel.userbundle.utils.UserConfigCenterManagerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScreenShotCallbacks : Application.ActivityLifecycleCallbacks {
    private var tag = "ScreenShotCallbacks"

    /**
     * Most recently created or resumed activity; the popup, the screenshot listener and both
     * runnables all read it at run time.
     */
    private lateinit var activity: Activity

    /**
     * Login success resumes listening and logout stops it; failure and cancel are ignored.
     */
    private var observer = object : IAccountService.Observer {
        override fun onLoginSuccess() {
            resumeListening()
        }

        override fun onLoginFailure() {

        }

        override fun onLogout() {
            stopListening()
        }

        override fun onLoginCancel() {

        }
    }

    private var accountService: IAccountService? = null
    private var abTestTweak: Tweak<Boolean>? = null

    /**
     * Runs on each activity create. The account service and listen manager are looked up once and
     * reused, but the observer is registered and a new screenshot listener is set every time.
     */
    private fun registerListeners() {
        if (accountService == null) {
            accountService = HelloRouter.getService(
                IAccountService::class.java)
        }
        accountService?.registerObserver(observer)
        if (listenManager == null) {
            listenManager = ScreenShotListenManager.obtain(activity)
        }
        listenManager?.setOnScreenShotListener(object: ScreenShotListenManager.OnScreenShotListener {
            override fun onScreenShot(imagePath: String) {
                // TravelDataActivity handles the screenshot itself, so no popup is shown there.
                if (activity is TravelDataActivity) {
                    (activity as TravelDataActivity).updateFragment(imagePath)
                } else {
                    lastScreenShotPath = imagePath
                    if (visibilityRunnable == null) {
                        visibilityRunnable = VisibilityRunnable()
                    }
                    showPopup()
                    // The 1 ms delay queues the show on the manager's handler instead of running
                    // it inside this callback.
                    listenManager?.getHandler()?.postDelayed(visibilityRunnable!!, 1)
                }
            }

        })
    }

    private fun showPopup() {
        if (popupView == null) {
            popupView = LayoutInflater.from(activity).inflate(R.layout.user_view_pop_help_or_advise, null)
        }

        // The click listener is set again on each screenshot, even when the inflated view is
        // reused.
        popupView?.findViewById<View>(R.id.helpView)?.setOnClickListener {
            onHelpClick()
        }

        if (popupWindow == null) {
            popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow?.animationStyle = R.style.user_popup_window_help_or_advise
        }
    }

    private fun onHelpClick() {
        popupWindow?.dismiss()
        UbtUtil.addPlatformClickBtn("APP_求助建议小窗", "APP_求助建议")
        // activityStartCount fills the business-type argument; onActivityStarted sets it to 0, so
        // HelpAndAdviseActivity takes its business-picker branch.
        HelpAndAdviseActivity.startActivity(activity, activityStartCount, lastScreenShotPath)
        // Skipped if no dismiss is pending, for example after a pause cleared it.
        dismissRunnable?.let { listenManager?.getHandler()?.removeCallbacks(it) }
        dismissRunnable = null
    }

    private inner class VisibilityRunnable : Runnable {
        override fun run() {
            val anchorView = activity.window.decorView
            // Posting to the decor view delays the show until the view's queued work has run. The
            // popup appears only if the window has focus, and a failure to show is logged instead
            // of thrown.
            anchorView.post {
                Logger.i("$tag VisibilityRunnable run ${activity.localClassName},focus ${activity.hasWindowFocus()}")
                if (activity.hasWindowFocus()) {
                    try {
                        popupWindow?.showAtLocation(activity.window.decorView, Gravity.END or Gravity.CENTER_VERTICAL, 0, 0)
                    } catch (e: Exception) {
                        Logger.e("ScreenShotCallbacks popupWidow Show error:" + e.message)
                    }
                }
            }

            // The page view and the dismiss timer run right away, before the posted show and even
            // if nothing is shown.
            UbtUtil.addPlatformPageView("APP_求助建议小窗")

            if (dismissRunnable == null) {
                dismissRunnable = DismissRunnable()
            }
            // 4 * 1000 ms: the popup hides four seconds after this run unless a pause or a help
            // click removes the task first.
            listenManager?.getHandler()?.postDelayed(dismissRunnable!!, 4 * 1000)
        }
    }

    private inner class DismissRunnable : Runnable {
        override fun run() {
            if (popupWindow?.isShowing == true) {
                popupWindow?.dismiss()
            }
        }
    }

    /**
     * Created lazily and shared across lifecycle callbacks; the runnables are set to null on pause
     * and rebuilt on the next screenshot.
     */
    private var listenManager: ScreenShotListenManager? = null
    private var visibilityRunnable: VisibilityRunnable? = null
    private var dismissRunnable: DismissRunnable? = null
    private var lastScreenShotPath: String? = null
    private var popupWindow: PopupWindow? = null
    private var popupView: View? = null
    private var activityStartCount = 0

    private val coroutineSupport = CoroutineSupport()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.activity = activity

        Logger.i(tag + " ActivityCreated " + activity.localClassName)
        // Launched asynchronously, so registerListeners below does not wait for the tweak.
        coroutineSupport.launch(Dispatchers.Main) {
            abTestTweak = UserConfigCenterManagerHolder.getScreenshotEnableTweak()
        }

        registerListeners()
    }

    override fun onActivityStarted(activity: Activity) {
        // Reset to 0 on every start; no other code changes it.
        activityStartCount = 0
    }

    override fun onActivityResumed(activity: Activity) {
        this.activity = activity
        Logger.i(tag + " ActivityResumed  " + activity.localClassName)
        resumeListening()
    }

    private fun resumeListening() {
        // The help screen itself never listens, so a screenshot taken there does not reopen the
        // popup; logged-out users are skipped too.
        if (activity !is HelpAndAdviseActivity) {
            if (accountService?.isLogin() == true) {
                listenManager?.startListening()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.i(tag + " ActivityPaused " + activity.localClassName)
        // Drops any show or hide still queued, so a screenshot's tasks never run after the
        // activity leaves the foreground.
        if (visibilityRunnable != null) {
            listenManager?.getHandler()?.removeCallbacks(visibilityRunnable!!)
            visibilityRunnable = null
        }

        if (dismissRunnable != null) {
            listenManager?.getHandler()?.removeCallbacks(dismissRunnable!!)
            dismissRunnable = null
        }

        // Removed on every pause; only onActivityCreated registers it again.
        accountService?.unregisterObserver(observer)

        stopListening()
    }

    private fun stopListening() {
        listenManager?.stopListening()
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.i(tag + " ActivityDestroyed " + activity.localClassName)
        // The popup closes when any activity is destroyed, and the shared coroutine scope is
        // cancelled with it.
        popupWindow?.dismiss()

        coroutineSupport.cancel()
    }
}
