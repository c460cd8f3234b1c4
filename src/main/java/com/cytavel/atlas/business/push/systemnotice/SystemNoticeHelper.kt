/*
 * Home dialog handler that reports whether app notifications are enabled and, when they are not,
 * may show a dialog inviting the user to turn them on. intercept stores the callback, then
 * checkSwitchStatus either aborts at once or, in a coroutine, reads a popup interval from the
 * config center and compares it with the last show time kept in shared preferences.
 * showSwitchCloseDialog reports each outcome to the callback, tracks button clicks, and stores the
 * new show time. actionTaken is shared between the button listeners and the dismiss listener so
 * that a button tap is not reported again as a plain dismissal.
 */
package com.cytavel.atlas.business.push.systemnotice

import android.content.Context
import android.util.Log
import com.hello.pet.R
import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.atlas.utils.NotificationUtils
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogCallback
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogHandler
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.userbundle.utils.DateUtil
import com.yanzhenjie.permission.AndPermission
import java.text.SimpleDateFormat
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @desc 系统通知开关弹窗帮助类
 */
class SystemNoticeHelper : IHomeDialogHandler {
    private var callback: IHomeDialogCallback? = null
    /**
     * Set by either button before the dialog closes; if it is still false in the dismiss listener,
     * the dialog was closed some other way.
     */
    private var actionTaken = false

    companion object {
        private const val popupIntervalKey = "push_popup_interval"
        private const val defaultIntervalSeconds = 30
    }

    override fun intercept(context: Context, data: Any?, callback: IHomeDialogCallback) {
        this.callback = callback
        // A new CoroutineSupport is made for each interception to run the config and preference
        // lookup.
        checkSwitchStatus(context, CoroutineSupport())
    }

    private fun checkSwitchStatus(context: Context, coroutineSupport: CoroutineSupport) {
        val flag = NotificationUtils.areNotificationsEnabled(context)
        reportPermissionStatus(flag)
        // When notifications are already enabled, the dialog flow ends here with an abort and
        // nothing is shown.
        if (flag) {
            callback?.onHomeDialogAbort("已允许")
        } else {
            coroutineSupport.launch {
                // 配置缺失或无法解析时使用默认间隔
                var intervals = defaultIntervalSeconds
                // Any failure, from getInstanceOrThrow or from toInt on a non-numeric value, is
                // swallowed and leaves the default; a configured "abc" keeps 30, while "60" gives
                // 60.
                try {
                    val configTimeInterval = withContext(Dispatchers.IO) {
                        ConfigCenterManager
                                .getInstanceOrThrow().getModuleConfigAccessor("Platform")
                                .getString(popupIntervalKey, "$defaultIntervalSeconds")
                    }
                    if (configTimeInterval != null) {
                        intervals = configTimeInterval.toInt()
                    }
                } catch (e: Exception) {
                }

                val cacheTimeKey = "key_sp_system_notice_switch_config_cache_time"
                val sp = SPHandle.getInstance(context, "sp_system_notice_switch")
                val lastCacheTime = sp.getLong(cacheTimeKey, 0)
                // The dialog shows when no time has been stored yet, or when the absolute
                // difference returned by DateUtil is strictly greater than intervals. With
                // intervals 30, a difference of 45 shows it and a difference of 30 aborts.
                if (lastCacheTime == 0L || abs(DateUtil.getTimeDiff(SimpleDateFormat(), lastCacheTime)) > intervals) {
                    showSwitchCloseDialog(context)
                } else {
                    callback?.onHomeDialogAbort("弹出的时间间隔小于配置中心的时间")
                }

            }
        }
    }

    private fun showSwitchCloseDialog(context: Context) {
        val dialog = HMUIDialogHelper
                .Builder02(context)
                .apply {
                    setTitle(context.getString(R.string.app_str_notice_switch_close_tip_title))
                    setMessage(context.getString(R.string.app_str_notice_switch_close_tip_content))
                    setButton(IDialogContentProvider.ButtonParams().apply {
                        text = context.getString(R.string.app_str_notice_switch_close_cancel_text)
                        type = 1
                        // Cancel sets actionTaken before dismissing so the dismiss listener stays
                        // silent, then calls onDismissed itself, so the dismissal is reported
                        // once.
                        setClickListener {
                            actionTaken = true
                            HMUIDialogHelper.dismissDialog(it)
                            trackClickState("0")
                            callback?.onDismissed()
                        }
                    })
                    setButton(IDialogContentProvider.ButtonParams().apply {
                        text = context.getString(R.string.app_str_notice_switch_open)
                        type = 0
                        // Open sets the flag, tracks "1", dismisses, opens the app's permission
                        // settings through AndPermission, and tells the callback to go on to the
                        // next page.
                        setClickListener {
                            actionTaken = true
                            trackClickState("1")
                            HMUIDialogHelper.dismissDialog(it)
                            AndPermission.with(context).runtime().setting().onComeback { }.start()
                            callback?.onDisappearAndToNextPage()

                        }
                    })
                }.create().apply {
                    // Covers closes that come from neither button, such as back presses, and
                    // reports them as dismissals.
                    setOnDismissListener {
                        if (!actionTaken) {
                            callback?.onDismissed()
                        }
                    }
                }
        dialog.show()
        callback?.onShowing()

        // The show time is written when the dialog appears, not when a button is tapped, and
        // checkSwitchStatus reads it on the next interception.
        recordPageViewAndCacheTime(context)
    }

    /**
     * 点击状态的记录
     */
    private fun trackClickState(state: String) {
        // State is "0" for cancel and "1" for open, sent under fixed page and button ids.
        val clickButtonEvent = ClickButtonEvent("platform", "apphomapage", "push_popup_clickbutton").apply {
            putAllBusinessInfo(
                    hashMapOf(
                            "state" to state))
        }
        HiUBT.getInstance().trackEvent(clickButtonEvent)
    }

    /**
     * The enabled status goes to three places: a debug log, PetRecTraceManager, and a point event
     * whose status is "open" or "close".
     */
    private fun reportPermissionStatus(openStatus: Boolean) {
       Log.d("pet-push","openResult_app_push_state1 openStatus = $openStatus")
        PetRecTraceManager.trackEventWithPushState(openStatus)
        //应用消息推送权限状态上报
        BasePointUbtEvent("market_push_authority_status", "market").apply {
            putBusinessInfo("status", if (openStatus) "open" else "close")
        }.run {
            HiUBT.getInstance().trackPointEvent(this)
        }

    }

    private fun recordPageViewAndCacheTime(context: Context) {
        val pageViewEvent = PageViewEvent("platform", "apphomapage")
        HiUBT.getInstance().trackEvent(pageViewEvent)
        val cacheTimeKey = "key_sp_system_notice_switch_config_cache_time"
        val sp = SPHandle.getInstance(context, "sp_system_notice_switch")
        // Stored in epoch milliseconds; the file and key names must match the ones read in
        // checkSwitchStatus, or the interval check never sees it.
        sp.putLong2(cacheTimeKey, System.currentTimeMillis())
    }
}
