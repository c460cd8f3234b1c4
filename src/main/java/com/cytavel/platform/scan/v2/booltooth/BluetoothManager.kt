/*
 * Drives the scan screen's Bluetooth prompt: showBluetoothTips shows a tips popup under an anchor
 * view, tapping it opens a confirm popup, and confirming runs checkAndEnableBluetooth. That method
 * requests the Android 12+ runtime permissions if they are missing, then either reports the
 * adapter as already on or turns it on. Results reach the one ScanBluetoothCallback stored by the
 * latest showBluetoothTips call, in one of three ways: directly, through onActivityResult after
 * the system enable screen, or through a one-shot listener on the ScanBluetoothStateReceiver. The
 * enableRequested flag keeps that listener to one registration per enable attempt, and release
 * dismisses both popups and drops the callback.
 */
package com.cytavel.platform.scan.v2.booltooth

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.hello.pet.R
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.publicbundle.utils.SystemUtils
import com.yanzhenjie.permission.AndPermission

/**
 * 蓝牙管理器
 * 负责处理所有蓝牙相关的操作，包括状态检查、权限请求、UI展示等
 *
 * @property application Application实例，用于注册广播接收器
 */
class BluetoothManager(val application: Application) {

    // 蓝牙状态广播接收器
    private var stateReceiver: ScanBluetoothStateReceiver? = ScanBluetoothStateReceiver(application)

    // 回调接口，用于通知调用方蓝牙状态变化
    private var callback: ScanBluetoothCallback? = null

    // 是否已请求开启蓝牙
    private var enableRequested = false

    // 蓝牙提示的PopupWindow实例
    private var tipsPopup: PopupWindow? = null

    // 开启蓝牙确认的PopupWindow实例
    private var permissionPopup: PopupWindow? = null

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; the host
     * activity must forward its result here for the outcome to be reported.
     */
    companion object {
        const val REQUEST_ENABLE_BLUETOOTH: Int = 1000
    }

    /**
     * 创建开启蓝牙权限请求的视图
     * @param activity 当前Activity实例
     * @return 权限请求视图
     */
    private fun createOpenBluetoothView(activity: Activity): View {
        // Inflated with a null parent, so the root's layout params are not applied; the popup's
        // size comes from createPopupWindow instead.
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.scan_view_open_bluetoolth, null)
        // Confirm dismisses this popup before starting the enable flow, which may open the runtime
        // permission request or the system enable screen.
        dialogView.findViewById<TextView>(R.id.confirmTv).setOnClickListener {
            dismissPopup(permissionPopup)
            enableBluetoothSafely(activity)
        }
        // The callback used here is whichever one the most recent showBluetoothTips call stored,
        // not necessarily the one present when this view was built.
        dialogView.findViewById<TextView>(R.id.cancelTv).setOnClickListener {
            callback?.onBluetoothRequestCancelled()
            dismissPopup(permissionPopup)
        }
        return dialogView
    }

    /**
     * 创建PopupWindow实例
     * @param view PopupWindow的内容视图
     * @return 配置好的PopupWindow实例
     */
    private fun createPopupWindow(view: View): PopupWindow {
        // Full width and content height, with no animation and a transparent background; it is
        // neither focusable nor outside-touchable, so touches outside it do not dismiss it.
        return PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isClippingEnabled = false
            animationStyle = 0
            isOutsideTouchable = false
            isFocusable = false
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }


    /**
     * 启用蓝牙并注册状态监听
     * @param bluetoothAdapter 蓝牙适配器
     */
    private fun enableBluetooth(bluetoothAdapter: BluetoothAdapter) {
        // enable() runs on every call, but the state listener is added only while no request is
        // pending. bluetoothStateListener clears the flag and removes itself after the first state
        // broadcast, so a second tap before that broadcast does not add a duplicate listener.
        bluetoothAdapter.enable()
        if (!enableRequested) {
            enableRequested = true
            registerBluetoothStateListener(listener = bluetoothStateListener)
        }
    }

    /**
     * 安全地关闭PopupWindow
     * @param popup 要关闭的PopupWindow实例
     */
    private fun dismissPopup(popup: PopupWindow?) {
        // A null or already hidden popup is a no-op; an exception thrown while dismissing is
        // tracked as a scan_exception event instead of propagating.
        if (popup?.isShowing == true) {
            try {
                popup.dismiss()
            } catch (e: Exception) {
                HiUBT.getInstance()
                    .trackEvent(CustomUbtEvent(e.message, "scan_exception"))
            }
        }
    }

    /**
     * 安全地启用蓝牙
     * @param activity 当前Activity实例
     */
    private fun enableBluetoothSafely(activity: Activity) {
        // Any exception from the check and enable path is tracked first; the fallback below runs
        // only while the scan_permission_opt switch is on, which defaults to true.
        try {
            checkAndEnableBluetooth(activity)
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent(e.message, "scan_exception"))
            if (isScanPermissionOptEnabled()) {
                // On Android 12+, only a message containing "Permission" (any case) leads to a
                // toast and a cancellation callback; other messages get no further handling. Older
                // versions fall back to the system enable screen, whose result arrives through
                // onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android 12及以上版本，检查是否是权限异常
                    val exceptionMsg = e.message
                    if (exceptionMsg?.contains("Permission", ignoreCase = true) == true) {
                        // 可能是权限不足，提示用户
                        Toast.makeText(activity, "\u8bf7\u5148\u786e\u8ba4\u5df2\u7ecf\u5728\u8bbe\u7f6e\u4e2d\u5fc3\u6253\u5f00\u84dd\u7259\u6743\u9650!", Toast.LENGTH_LONG).show()
                        callback?.onBluetoothRequestCancelled()
                    }
                } else {
                    startEnableBluetoothIntent(activity)
                }
            }
        }
    }

    /**
     * 蓝牙状态监听器实例
     */
    private val bluetoothStateListener: (ScanBluetoothState) -> Unit = { state ->
        reportBluetoothState(state != ScanBluetoothState.STATE_TURNING_OFF)
        setEnableRequested(false)
        unregisterBluetoothStateListener(bluetoothStateListener)
    }

    /**
     * 报告蓝牙状态变化
     * @param available 蓝牙是否可用
     */
    private fun reportBluetoothState(available: Boolean) {
        // Only an available state closes the tips popup; the callback is told in both cases.
        if (available) {
            dismissPopup(tipsPopup)
        }
        callback?.onBluetoothStateChanged(available)
    }

    /**
     * 检查并启用蓝牙
     * @param activity 当前Activity实例
     */
    @SuppressLint("MissingPermission")
    private fun checkAndEnableBluetooth(activity: Activity) {
        val bluetoothAdapter = SystemUtils.getBluetoothAdapter(activity)
        // On Android 12 (S) and above, both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted
        // before the adapter is touched; if either is missing, both are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val hasBtConnectPermission = ContextCompat.checkSelfPermission(
                activity,
                android.Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
            val hasBtScanPermission = ContextCompat.checkSelfPermission(
                activity,
                android.Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED

            if (hasBtConnectPermission && hasBtScanPermission) {
                // Already on: availability is reported at once, with no enable call and no state
                // listener.
                if (bluetoothAdapter.isEnabled) {
                    reportBluetoothState(true)
                } else {
                    enableBluetooth(bluetoothAdapter)
                }
            } else {
                AndPermission.with(activity).runtime().permission(
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.BLUETOOTH_SCAN
                )
                    .onGranted {
                        // After the grant, the code goes straight to enableBluetooth without
                        // checking isEnabled again.
                        enableBluetooth(bluetoothAdapter)
                    }
                    .onDenied {
                        // A denial is reported the same way as tapping cancel in the confirm
                        // popup.
                        callback?.onBluetoothRequestCancelled()
                    }
                    .start()
            }
        } else {
            // Below Android 12 no runtime permission is checked here before the adapter is used.
            if (bluetoothAdapter.isEnabled) {
                reportBluetoothState(true)
            } else {
                enableBluetooth(bluetoothAdapter)
            }
        }
    }

    /**
     * 启动系统蓝牙开启界面
     * @param activity 当前Activity实例
     */
    private fun startEnableBluetoothIntent(activity: Activity) {
        // Opens the system prompt to turn Bluetooth on; nothing is reported until the host
        // forwards onActivityResult.
        activity.startActivityForResult(
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
            REQUEST_ENABLE_BLUETOOTH
        )
    }

    /**
     * 判断是否开启扫码权限优化
     */
    private fun isScanPermissionOptEnabled(): Boolean =
        ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("Platform")
            .getBoolean("scan_permission_opt", true) ?: true

    /**
     * 处理Activity的onActivityResult事件
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的Intent数据
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are ignored; RESULT_OK reports available, and any other result code,
        // such as RESULT_CANCELED, reports unavailable.
        if (REQUEST_ENABLE_BLUETOOTH == requestCode) {
            reportBluetoothState(resultCode == Activity.RESULT_OK)
        }
    }

    /**
     * 显示蓝牙禁用提示弹窗
     * @param activity 当前Activity实例
     * @param anchorView 锚点视图，用于定位PopupWindow位置
     * @param bluetoothTips 提示文案，为空时使用默认文案
     * @param callback 回调接口对象
     */
    fun showBluetoothTips(
        activity: Activity,
        anchorView: View,
        bluetoothTips: String?,
        callback: ScanBluetoothCallback?
    ) {
        // The callback is replaced on every call, even when the popups already exist, so an
        // earlier caller stops receiving events.
        this.callback = callback

        // The tips popup is built only once and then reused, so the text, activity and anchor
        // captured by the first call stay in its views and click handler; later calls only reshow
        // it.
        if (tipsPopup == null) {
            val contentView =
                LayoutInflater.from(activity).inflate(R.layout.scan_bluetooth_tips, null)
            val tipsTv: TextView = contentView.findViewById(R.id.tipsTv)
            // A null or empty bluetoothTips falls back to the default string resource.
            if (!bluetoothTips.isNullOrEmpty()) {
                tipsTv.text = bluetoothTips
            } else {
                tipsTv.text = tipsTv.context.getString(R.string.scan_bluetooth_tips_default)
            }
            val contentContainer: ViewGroup = contentView.findViewById(R.id.contentView)
            contentContainer.setOnClickListener {
                // The confirm popup is created lazily on the first tap and reused after that.
                if (permissionPopup == null) {
                    val dialogView = createOpenBluetoothView(activity)
                    permissionPopup = createPopupWindow(dialogView)
                }
                // A finishing activity gets a tracking event instead of the popup; otherwise the
                // popup shows 51 dp below the anchor, and any exception from showing it is
                // swallowed.
                if (permissionPopup?.isShowing == false) {
                    if (activity.isFinishing) {
                        HiUBT.getInstance().trackEvent(
                            CustomUbtEvent(
                                "open_bluetooth_pop",
                                "scan_bluetooth_exception"
                            ).putBusinessInfo(
                                "activity",
                                activity::class.java.canonicalName ?: "className"
                            )
                        )
                    } else {
                        try {
                            permissionPopup?.showAsDropDown(
                                anchorView,
                                0,
                                DeviceUtil.dp2px(contentView.context, 51f)
                            )
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            // The dismiss listener reads the callback at dismiss time, so it notifies whichever
            // callback is current then.
            tipsPopup = createPopupWindow(contentView).apply {
                setOnDismissListener {
                    this@BluetoothManager.callback?.onTipsDismissed()
                }
            }
        }
        // If the activity is finishing, the method returns before onTipsShown. Otherwise
        // onTipsShown fires before showAsDropDown, so it is reported even if showing throws.
        if (tipsPopup?.isShowing == false) {
            if (activity.isFinishing) {
                HiUBT.getInstance().trackEvent(
                    CustomUbtEvent(
                        "show_bluetooth_tips_pop",
                        "scan_bluetooth_exception"
                    ).putBusinessInfo(
                        "activity",
                        activity::class.java.canonicalName ?: "className"
                    )
                )
                return
            }
            this@BluetoothManager.callback?.onTipsShown()
            try {
                tipsPopup?.showAsDropDown(anchorView)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 当蓝牙不支持或已开启时，关闭提示PopupWindow
     * @param context 当前Context实例
     */
    fun dismissBluetoothTips(context: Context?) {
        // The popup is closed only when isBluetoothNotReady is true, meaning Bluetooth is
        // unsupported or already on; a null context yields false and leaves the popup open.
        if (tipsPopup != null && isBluetoothNotReady(context)) {
            dismissPopup(tipsPopup)
        }
    }

    /**
     * 注册蓝牙状态监听器
     * @param owner 可选的生命周期所有者，用于自动解注册
     * @param listener 蓝牙状态变化回调函数
     */
    fun registerBluetoothStateListener(
        owner: LifecycleOwner? = null,
        listener: (ScanBluetoothState) -> Unit
    ) {
        // With an owner, the listener is removed when the owner reaches ON_DESTROY; without one,
        // the caller must unregister it.
        owner?.lifecycle?.addObserver(SimpleLifecycleObserver {
            unregisterBluetoothStateListener(listener)
        })
        stateReceiver?.addListener(listener)
    }

    /**
     * 注销蓝牙状态监听器
     * @param listener 要注销的监听器
     */
    fun unregisterBluetoothStateListener(listener: (ScanBluetoothState) -> Unit) {
        // Removal matches by equality, so the same lambda instance that was registered must be
        // passed back.
        stateReceiver?.removeListener(listener)
    }

    /**
     * 设置是否已请求开启蓝牙
     * @param requested 是否已请求
     */
    fun setEnableRequested(requested: Boolean) {
        // Setting this to false lets the next enableBluetooth call register the state listener
        // again.
        enableRequested = requested
    }

    /**
     * 获取是否已请求开启蓝牙
     * @return 是否已请求
     */
    fun getEnableRequested(): Boolean {
        return enableRequested
    }

    /**
     * 检查是否无需展示蓝牙提示
     * 包含两种情况:
     * 1. 设备不支持蓝牙功能
     * 2. 设备支持蓝牙且已开启
     *
     * @param context 上下文对象,用于获取蓝牙适配器等系统服务
     * @return 满足任一情况返回true,context为空或蓝牙未开启返回false
     */
    fun isBluetoothNotReady(context: Context?): Boolean {
        // Examples: no BLE support gives true; supported and off gives false; supported and on
        // gives true; a null context gives false.
        return context?.let { ctx ->
            !ctx.isBluetoothSupported() || ctx.isBluetoothEnabled()
        } ?: false
    }

    /**
     * 释放资源
     */
    fun release() {
        // The popups are dismissed before the callback is cleared, so the tips popup's dismiss
        // listener can still call onTipsDismissed.
        dismissPopup(tipsPopup)
        dismissPopup(permissionPopup)
        callback = null
    }
}
