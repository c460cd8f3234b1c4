package com.pet.business.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.cytavel.atlas.utils.NotificationUtils
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.publicbundle.logger.Logger
import com.hello.pet.R
import com.hello.pet.support.config.ViewTraceConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The notification-switch prompt of the pet app: when the system switch for the app's
 * notifications is off, a dialog offers to open the system settings page.
 *
 * At start [checkSystemNoticeSwitchIsOpen] reads the switch; the prompt waits until the splash
 * advert is done ([afterLoadAdvert]), or shows once read when the start had no splash advert,
 * and shows at most once per run.
 * [checkSystemNoticeSwitchIsOpenNow] (asked for by H5 pages) prompts at once.
 */
object SystemNoticeHelperOld {

    private const val TAG = "SystemNoticeHelperOld"

    /** The switch was found off at start and the prompt has not been shown yet. */
    @Volatile
    private var promptPending = false

    @Volatile
    private var promptShown = false

    @JvmStatic
    fun checkSystemNoticeSwitchIsOpen(context: Context, coroutine: CoroutineSupport) {
        coroutine.launch {
            val enabled = withContext(Dispatchers.IO) {
                NotificationUtils.areNotificationsEnabled(context)
            }
            Logger.debugTagged(TAG, "notifications enabled = $enabled")
            promptPending = !enabled && !promptShown
            // without a splash advert the splash step is over before the switch is read
            if (!ViewTraceConfig.splashAdShown) {
                afterLoadAdvert(context)
            }
        }
    }

    @JvmStatic
    fun afterLoadAdvert(context: Context) {
        if (!promptPending || promptShown) {
            return
        }
        promptPending = false
        if (!NotificationUtils.areNotificationsEnabled(context)) {
            showSwitchCloseDialog(context)
        }
    }

    @JvmStatic
    fun checkSystemNoticeSwitchIsOpenNow(context: Context) {
        if (!NotificationUtils.areNotificationsEnabled(context)) {
            showSwitchCloseDialog(context)
        }
    }

    private fun showSwitchCloseDialog(context: Context) {
        promptShown = true
        AlertDialog.Builder(context)
            .setTitle(R.string.app_str_notice_switch_close_tip_title)
            .setMessage(R.string.app_str_notice_switch_close_tip_content)
            .setNegativeButton(R.string.app_str_notice_switch_close_cancel_text) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.app_str_notice_switch_open) { dialog, _ ->
                dialog.dismiss()
                openNotificationSettings(context)
            }
            .show()
    }

    /** Opens the system page of this app's notification settings (the app details page before O). */
    @JvmStatic
    fun openNotificationSettings(context: Context) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        }
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "cannot open notification settings", e)
        }
    }
}
