/*
 * Wraps a camera barcode scanner view, asks for the camera permission, and runs a simple
 * start/stop state machine around it. The host calls onCreate first. Once permission is granted,
 * that builds the scanner inside the rim1 container, starts scanning and starts the ScanEcho light
 * helper. After that the host forwards onStart/onResume/onPause/onStop/onDestroy and
 * markWindowFocus. A decoded result stops scanning, reports timing and the first result's text,
 * and plays feedback. Scanning resumes only through reScan, onStart, switchLight or a delayed
 * restart when window focus returns.
 */
package com.cytavel.helloscan.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.hello.pet.R
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.helloscan.HelloScanResult
import com.cytavel.helloscan.OnScanErrorResult
import com.cytavel.helloscan.OnScanLightListener
import com.cytavel.helloscan.OnScanResultClickListener
import com.cytavel.helloscan.OnScanSpeedListener
import com.cytavel.helloscan.OnScanSuccessResult
import com.cytavel.helloscan.OnScanSuccessResultWithBitmap
import com.cytavel.helloscan.ScanPermissionListener
import com.cytavel.helloscan.manager.ScanEcho
import com.cytavel.helloscan.manager.ScanEchoListener
import com.cytavel.helloscan.tracker.ScanTracker
import com.cytavel.helloscan.tracker.reportEvent
import com.cytavel.helloscan.tracker.reportException
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.yanzhenjie.permission.AndPermission

/**
 * 掃碼 View，包裝 HMS RemoteView，並處理相機權限與掃碼生命週期
 */
class HelloScanView : FrameLayout, ScanEchoListener {

    companion object {

        /**
         * 防呆聚焦後再掃碼
         */
        private const val FOCUS_RE_SCAN_DELAY = 1000L

        /**
         * Shared by every instance and overwritten with the display size each time getScanRect
         * runs.
         */
        var mScreenHeight = 0
        var mScreenWidth = 0
    }

    private var activity: Activity? = null
    /**
     * 防呆聚焦後再掃碼，消失時需移除，先保存起來
     */
    private var focusReScan: Runnable? = null
    private var savedInstanceState: Bundle? = null

    private var enableReturnBitmap = false
    private var remoteView: RemoteView? = null
    private var finderView: HelloScanViewFinder? = null


    var autoLight: Boolean = true
    var onScanError: OnScanErrorResult? = null
    var onScanSuccess: OnScanSuccessResult? = null
    var scanLightListener: OnScanLightListener? = null
    var scanSpeedListener: OnScanSpeedListener? = null
    var permissionListener: ScanPermissionListener? = null
    private var readyTime: Long = 0

    /**
     * 掃描框 + 角碼
     */
    private fun getScanRect(): Rect {
        // The scan area and the finder view both cover the full display, so codes are decoded
        // anywhere on screen rather than inside a smaller box.
        val dm = resources.displayMetrics
        mScreenWidth = dm.widthPixels
        mScreenHeight = dm.heightPixels

        //自定义扫描框
        finderView = findViewById<HelloScanViewFinder>(R.id.scan_view_finder)?.apply {
            layoutParams =
                FrameLayout.LayoutParams(mScreenWidth, mScreenHeight)
            //设置为false，可隐藏扫描框内的线性扫描条
            drawLaserEnable = true
        }

        //扫码区域
        val scanRect = Rect()
        scanRect.left = 0
        scanRect.right = mScreenWidth
        scanRect.top = 0
        scanRect.bottom = mScreenHeight
        return scanRect
    }


    private fun handleScanSpeed() {
        // readyTime is set only by startScan and cleared here, so each scan session reports speed
        // at most once; for example, ready at 1000 and a result at 1450 reports 450 ms, and a
        // later error in the same session reports nothing.
        if (readyTime > 0) {
            scanSpeedListener?.onScanSpeed(System.currentTimeMillis() - readyTime)
            readyTime = 0
        }
    }


    /**
     * 初始化   掃碼View和相機
     */
    private fun initRemoteView(activity: Activity, savedInstanceState: Bundle?) {
        // Rebuilding, for example after returning from settings, first stops, destroys and
        // detaches any earlier scanner, so two camera views never share rim1.
        this.remoteView?.let {
            stopScan()
            it.onDestroy()
            findViewById<FrameLayout>(R.id.rim1).removeView(it)
            this.remoteView = null
        }
        val scanRect = getScanRect()

        val param = RemoteView.Builder().setContext(activity).setBoundingBox(scanRect).setFormat(
            0
        )
        // enableReturnBitmap() must be called before permission is granted; later calls do not
        // affect an already built scanner.
        if (enableReturnBitmap) {
            param.enableReturnBitmap()
        }
        val remoteView = param.build()
        //加载布局
        remoteView.onCreate(savedInstanceState)
        // 设置回调，处理扫码结果。
        remoteView.setOnResultCallback { result ->
            tracker.stopTracking()

            // Scanning stops on the first result, so the same code is not delivered repeatedly;
            // the host must call reScan or onStart to scan again.
            stopScan()
            handleScanSpeed()

            //轉換format
            val scanResult = createScanResult(result)

            //動畫及置中畫面
            if (scanResultShowType != 0) {
                showCenterPoints(scanResult)
            }

            var text = ""
            var bitmap: Bitmap? = null
            // Only the first decoded code is passed on; an empty result gives an empty text and a
            // null bitmap.
            if (scanResult.isNotEmpty()) {
                text = scanResult[0].originalValue ?: ""
                bitmap = scanResult[0].bitmap
            }
            tracker.event("result", text)

            // Listeners implementing the bitmap variant receive the image as well; the plain
            // listener gets text only.
            onScanSuccess?.run {
                when (this) {
                    is OnScanSuccessResultWithBitmap -> {
                        onScanSuccessWithBitmap(text, bitmap)
                    }
                    else -> {
                        onScanSuccess(text)
                    }
                }
            }

            scanLightListener?.onLightChanged(false)
            echoManager.playFeedback(activity)
            echoManager.stop()
        }

        // 加载扫描结果错误回调。
        remoteView.setOnErrorCallback { errorCode ->
            /**
             * 统计扫码错误
             */
            reportEvent("scanError", errorCode.toString())
            handleScanSpeed()
            // Error code 1 is also reported as a permission denial, and the general error listener
            // is still called afterwards.
            if (1 == errorCode) {
                permissionListener?.onPermissionDenied()
            }
            onScanError?.onScanError(errorCode)
        }
        this.remoteView = remoteView

        //添加布局
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The camera view goes into the rim1 container from the inflated layout; any earlier
        // RemoteView has already been stopped, destroyed and removed.
        findViewById<FrameLayout>(R.id.rim1).addView(remoteView, params)
        tracker.event("addRemoteViewFinish")
    }

    /**
     * Copies each scanner hit into a HelloScanResult with its text, bounding rectangle and bitmap,
     * keeping the scanner's order.
     */
    private fun createScanResult(result: Array<HmsScan>) =
        result.map {
            HelloScanResult(it.originalValue).apply {
                rect = it.borderRect
                bitmap = it.originalBitmap
            }
        }.toMutableList()


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The inflated layout must contain rim1 and scan_view_finder, which the scanner setup looks
     * up.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        tracker.initTracking()

        View.inflate(context, R.layout.view_hello_scan, this)
    }

    fun enableReturnBitmap() {
        enableReturnBitmap = true
    }


    /**
     * Reports false while no scanner exists, that is, before permission is granted.
     */
    override fun isLightOn(): Boolean {
        return remoteView?.lightStatus ?: false
    }

    /**
     * 重新取得焦點且掃碼已停止時，延遲後重新開始掃碼
     */
    fun markWindowFocus(hasFocus: Boolean) {
        tracker.trackFocus(hasFocus)

        // A restart is scheduled only when scanning was explicitly stopped; any pending restart is
        // cancelled first, so repeated focus changes leave at most one queued.
        if (hasFocus && curLifeStatus == STOP_LIFE_STATUS) {
            tracker.event("lStart", "focus_rescan")

            removeCurRescan()

            val runnable = Runnable { startScan() }.also {
                focusReScan = it
            }
            postDelayed(runnable, FOCUS_RE_SCAN_DELAY)
        }
        //如果失去焦點需要停止重啟
        if (!hasFocus) {
            // Losing focus cancels a queued restart, so the camera does not start while another
            // window is in front.
            removeCurRescan()
        }
    }

    fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        tracker.event("create")
        // The activity and bundle are kept so that toSettingActivity can rerun the permission flow
        // when the user returns.
        this.savedInstanceState = savedInstanceState
        this.activity = activity
        startAfterPermission(activity, savedInstanceState)
    }

    fun onDestroy() {
        tracker.release()
        this.remoteView?.onDestroy()
        this.finderView?.release()

        echoManager.release()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a queued focus restart, so startScan does not run after the view has left the
        // window.
        removeCallbacks(focusReScan)
    }

    fun onPause() {
        HiLogger.debug("newScanPath", "-scanview-[onPause] ")
        tracker.event("lPause")
        this.remoteView?.onPause()
    }


    fun onResume() {
        HiLogger.debug("newScanPath", "-scanview-[onResume] ")
        tracker.event("lResume")
        this.remoteView?.onResume()
    }


    fun onStart() {
        HiLogger.debug("newScanPath", "-scanview-life-onStart ")
        tracker.event("lStart")
        startScan()
    }

    fun onStop() {
        HiLogger.debug("newScanPath", "-scanview-life-onStop ")
        tracker.event("lStop")
        stopScan()
    }

    fun pauseScan() {
        HiLogger.debug("newScanPath", "-scanview-[pauseScan] ")
        tracker.event("lStop", "pauseScan")
        stopScan()
    }

    fun reScan() {
        HiLogger.debug("newScanPath", "-scanview-[reScan] ")
        tracker.event("lStart", "reScan")
        startScan()
    }

    private fun removeCurRescan() {
        focusReScan.also {
            HiLogger.debug("newScanPath", "-移除 runnable")
            if (it != null) {
                removeCallbacks(it)
            }
        }
    }

    private fun showCenterPoints(result: MutableList<HelloScanResult>) {
        // Several codes get the arrow marker; one code, or none, gets the dot.
        val drawableId = if (result.size > 1)
            R.drawable.scan_success_arrow_new
        else
            R.drawable.scan_success_dot_new
        //提供设置扫描结果中心动画。
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, drawableId)
        finderView?.drawResultPoints(bitmap, RESULT_BITMAP_WIDTH, RESULT_BITMAP_HEIGHT, result)
    }


    /**
     * On grant, any exception during setup is only reported, which leaves the view without a
     * camera. On deny, the listener alone is told.
     */
    private fun startAfterPermission(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        tracker.event("pStart")
        //小于6.0的手机默认是授予权限的，大于6.0的手机需要自己点击授权，	采用权限中心	动态获取。
        AndPermission.with(context)
            .runtime()
            .permission("android.permission.CAMERA")
            .onGranted {
                try {
                    tracker.event("pGrant")
                    permissionListener?.onPermissionGranted()
                    //开启扫码界面
                    initRemoteView(
                        activity,
                        savedInstanceState
                    )
                    // The new scanner starts in INIT, which the startScan guard does not block, so
                    // the following call really starts it.
                    curLifeStatus = INIT_LIFE_STATUS
                    startScan()

                    // The light helper starts only after the scanner exists, because its callbacks
                    // toggle and query the scanner's torch.
                    echoManager.start(context, this, autoLight)
                } catch (e: Exception) {
                    reportException("pGrantException", e.message)
                }
            }
            .onDenied {
                tracker.event("pDeny")
                try {
                    permissionListener?.onPermissionDenied()
                } catch (e: Exception) {
                    reportException("pDenyException", e.message)
                }
            }
            .start()
    }

    /**
     * The three states are 0, 1 and 2. START and STOP make repeated start or stop calls no-ops,
     * while INIT allows either.
     */
    private var INIT_LIFE_STATUS = 0

    /**
     * i.e 防止在startScan的时候频繁调用
     */
    private val START_LIFE_STATUS = 1


    /**
     * i.e 防止在stopScan的时候频繁调用
     */
    private val STOP_LIFE_STATUS = 2

    /**
     * 記錄當下生命週期狀態
     */
    private var curLifeStatus: Int = INIT_LIFE_STATUS

    /**
     * Does nothing before the scanner is built or while already started. Otherwise it starts the
     * camera and redraws the finder, then stamps readyTime for the speed measurement.
     */
    private fun startScan() {
        remoteView?.also {
            if (START_LIFE_STATUS == curLifeStatus) {
                return
            }
            HiLogger.debug("newScanPath", "-scanview-开始扫码-")
            curLifeStatus = START_LIFE_STATUS
            it.onStart()
            finderView?.drawViewfinder()
            readyTime = System.currentTimeMillis()

            tracker.startTracking()

            scanSpeedListener?.onScanStart()
        }

    }


    /**
     * Does nothing before the scanner is built or when already stopped, so lifecycle and result
     * paths can both call it.
     */
    private fun stopScan() {
        remoteView?.also {
            if (STOP_LIFE_STATUS == curLifeStatus) {
                return
            }
            curLifeStatus = STOP_LIFE_STATUS
            HiLogger.debug("newScanPath", "-scanview-停止扫码-")
            it.onStop()
        }
    }

    fun setResultClickListener(listener: OnScanResultClickListener) {
        // finderView is only assigned during scanner setup, so calls made before permission is
        // granted are dropped.
        finderView?.resultClickListener = listener
    }

    fun setLabelText(labelString: String) {
        // The second argument is true whenever result markers are shown, that is, when
        // scanResultShowType is not 0.
        finderView?.setLabelText(labelString, scanResultShowType != 0)
    }


    private val RESULT_BITMAP_WIDTH = 36f
    private val RESULT_BITMAP_HEIGHT = 36f


    /**
     * 切換手電筒狀態
     */
    fun switchLight() {
        tracker.event("switchLight")
        // A stopped scanner is restarted first, so the torch is switched on a running camera.
        if (STOP_LIFE_STATUS == curLifeStatus) {
            reScan()
        }
        this.remoteView?.switchLight()

        /**
         * 切換曝光組態
         */
        echoManager.onLightCheck()
    }

    /**
     * 跳轉至應用程式開權限設定
     */
    fun toSettingActivity(context: Context) {

        AndPermission.with(context)
            .runtime()
            .setting()
            .onComeback {
                tracker.event("pBackFromSetting")
                // If onCreate was never called, activity is null and returning from settings does
                // nothing.
                activity?.run {
                    startAfterPermission(this, savedInstanceState)
                }
            }
            .start()
    }

    /**
     * 0 turns result markers off; any other value turns them on.
     */
    var scanResultShowType: Int = 1

    val tracker by lazy {
        ScanTracker()
    }


    /**
     * for 光感
     */
    override fun toggleLight(on: Boolean) {

        // The requested state is not used; the torch is toggled, and the listener gets the real
        // state read back through isLightOn.
        this.remoteView?.switchLight()
        scanLightListener?.onLightChanged(isLightOn())
    }

    /**
     * Started in the permission-granted path with autoLight, stopped after each result, and
     * released in onDestroy.
     */
    private val echoManager by lazy {
        ScanEcho()
    }

    /**
     * 設置曝光值
     */
    fun setLightValue(value: Int) {
        // Passes the threshold straight to the light helper, which decides when toggleLight is
        // called.
        echoManager.setLightThreshold(value)
    }
}
