/*
 * Runs a face-verification flow from one process-wide singleton that holds the shared state: the
 * current CertInfo, the live-check data, the theme adapter and several one-shot callbacks.
 * setSignAccessKeySecretAccessKey must run first: it configures the request signer, sets the
 * stsToken, starts AppLog and sends an init request that fills in the account id.
 * beginAuthorizationWithParams opens the web OCR page. onH5ResultCallback hands the page's result
 * to the pending ocrCallback, which calls startBytedToken and then doCertAuth; a successful auth
 * response opens FaceLivePreActivity, and onFaceLiveFinish reports back. The in-progress flags
 * make repeated calls return silently until the running step clears them.
 */
package com.bytedance.labcv.bytedcertsdk.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.labcv.bytedcertsdk.HttpHeaderProvider
import com.bytedance.labcv.bytedcertsdk.activities.FaceLivePreActivity
import com.bytedance.labcv.bytedcertsdk.activities.SDKWebActivity
import com.bytedance.labcv.bytedcertsdk.callback.H5CallBack
import com.bytedance.labcv.bytedcertsdk.callback.H5CallBack.Finish
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack.BytedTokenCallback
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack.CommonRequestCallback
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack.FaceLiveCallback
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack.OcrCallback
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack.RequestPermissionsCallback
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack.ResultCallback
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack.StringResultCallback
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack.UploadVideoCallback
import com.bytedance.labcv.bytedcertsdk.config.ThemeConfig
import com.bytedance.labcv.bytedcertsdk.config.ThemeConfigAdapter
import com.bytedance.labcv.bytedcertsdk.constants.ApiEndpoints
import com.bytedance.labcv.bytedcertsdk.constants.ErrorCodes
import com.bytedance.labcv.bytedcertsdk.cvlibrary.MessageEncryptionTool
import com.bytedance.labcv.bytedcertsdk.dialog.ICertLoadingDialog
import com.bytedance.labcv.bytedcertsdk.manager.CertApiClient.CertApiClientHolder
import com.bytedance.labcv.bytedcertsdk.dialog.LoadingDialogImpl
import com.bytedance.labcv.bytedcertsdk.model.CertConfig
import com.bytedance.labcv.bytedcertsdk.model.CertInfo
import com.bytedance.labcv.bytedcertsdk.model.LiveInfo
import com.bytedance.labcv.bytedcertsdk.model.ValueHolder
import com.bytedance.labcv.bytedcertsdk.net.BDResponse
import com.bytedance.labcv.bytedcertsdk.security.SecurityApi
import com.bytedance.labcv.bytedcertsdk.security.SecurityConfig
import com.bytedance.labcv.bytedcertsdk.security.SecurityLoader
import com.bytedance.labcv.bytedcertsdk.session.CertSession
import com.bytedance.labcv.bytedcertsdk.sign.Signer
import com.bytedance.labcv.bytedcertsdk.tos.BytedCertTosInfo
import com.bytedance.labcv.bytedcertsdk.utils.BLog
import com.bytedance.labcv.bytedcertsdk.utils.DeviceUtils
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils
import com.bytedance.labcv.bytedcertsdk.utils.ParamsUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * sdk核心业务管理类
 */
class BytedFaceLiveManager private constructor() {
    /**
     * 认证信息
     */
    private var certInfo: CertInfo? = null

    /**
     * 活体信息
     */
    private var liveInfo: LiveInfo? = null
    /**
     * Assigned in init by casting ThemeConfig.THEME_CONFIG. doOCRH5 and startFaceCert read its
     * guide-page flag, and doOCRH5 also changes it for a while.
     */
    private var themeConfigAdapter: ThemeConfigAdapter? = null

    /**
     * 全局context
     * */
    var appContext: Context? = null
        /**
         * Set by setSignAccessKeySecretAccessKey and left unset until that call.
         */
        private set

    /**
     * 是否加载so成功
     */
    private var loadSmash = false
    private var reservedExtraText = ""
    private var reservedText = ""

    /**
     * Finish handle given by onH5ResultCallback. Each flow calls it once when it reports a result,
     * then sets it to null so it cannot fire twice.
     */
    private var finishCallback: Finish? = null

    // 获取OCR结果回调
    private var ocrCallback: OcrCallback? = null

    // H5结果回调
    private var h5CallBack: H5CallBack? = null

    // 人脸采集回调
    private var faceLiveCallback: FaceLiveCallback? = null

    // 视频上传回调
    private var uploadVideoCallback: UploadVideoCallback? = null

    // 权限申请callback
    private var requestPermissionsCallback: RequestPermissionsCallback? = null

    // 标记是否正在进行证书授权操作，防止重复触发
    private var certInProgress = false

    // 标记是否正在进行byted_token请求，防止重复触发
    private var bytedTokenInProgress = false

    // 标记是否正在进行完整授权流程，防止重复触发
    private var authInProgress = false


    // 等待动画展示UI
    private var loadingDialog: ICertLoadingDialog? = null

    // AppLog是否已初始化
    private var appLogInitialized = false;

    /**
     * Snapshot taken by startBytedToken. When non-null, it is added to the token request as a
     * nested JSON object.
     */
    private var tosInfo: BytedCertTosInfo? = null
    /**
     * Bound to the main looper in init, so it is non-null for the singleton's whole life.
     * executeInMainThread posts through it.
     */
    private var mainHandler: Handler? = null
    /**
     * Security core used in two places: initialize in the signing overload and report2 in
     * doCertAuth.
     */
    private var sdkCore: SecurityApi = SecurityLoader.api
    /**
     * Holds the token passed to onTokenReceived. doCertAuth reads it as risk_info.
     */
    private var securityInfo: ValueHolder = ValueHolder()

    /**
     * certInfo starts non-null, and the shown code only ever replaces it with a new CertInfo, so
     * the !! dereferences in this class rely on that.
     */
    init {
        certInfo = CertInfo()
        // If THEME_CONFIG is not a ThemeConfigAdapter, this cast throws ClassCastException when
        // the singleton is first created.
        themeConfigAdapter = ThemeConfig.THEME_CONFIG as ThemeConfigAdapter
        mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Plain read/write wrapper over loadSmash. No code here sets the flag; it is set from outside.
     */
    var isLoadSmash: Boolean
        get() = loadSmash
        set(loadSmash) {
            this.loadSmash = loadSmash
        }

    /**
     * Holder idiom: the JVM builds INSTANCE lazily and only once, on the first getInstance call,
     * and class initialization keeps that thread-safe.
     */
    private object InstanceHolder {
        val INSTANCE = BytedFaceLiveManager()
    }

    companion object {
        @JvmStatic
        fun getInstance(): BytedFaceLiveManager {
            return InstanceHolder.INSTANCE
        }

        /**
         * Reports auth_verify_end with every value as a string, for example isFinish=true and
         * errorCode=0 become "1" and "0". Callers pass isFinish=false only when OCR itself failed,
         * and true once the token or auth stage was reached.
         */
        private fun recordAuthVerifyEnd(isFinish: Boolean, result: String, errorCode: Int, failReason: String) {
            val map = HashMap<String, String>()
            map["is_finish"] = if (isFinish) "1" else "0"
            map["result"] = result
            map["error_code"] = errorCode.toString()
            map["fail_reason"] = failReason
            EventLogUtils.onEvent("auth_verify_end", map)
        }
    }

    /**
     * Only stored here. Other components get it back through getRequestPermissionsCallback.
     */
    fun setRequestPermissionsCallback(callback: RequestPermissionsCallback?) {
        requestPermissionsCallback = callback
    }

    fun getRequestPermissionsCallback(): RequestPermissionsCallback? {
        return requestPermissionsCallback
    }

    /**
     * doCertAuth also overwrites this field with LiveInfo built from a successful auth response.
     */
    fun setLiveInfo(liveInfo: LiveInfo?) {
        this.liveInfo = liveInfo
    }

    /**
     * 返回getLiveInfo
     */
    fun getLiveInfo(): LiveInfo? {
        return liveInfo
    }

    fun getCertInfo(): CertInfo? {
        return certInfo
    }

    /**
     * 配置视频录制及上传参数
     */
    fun configRecordeAndUploadParams(tosInfo: BytedCertTosInfo?, callback: UploadVideoCallback?) {
        // Both values stay until the next call. onUploadVideoFinish uses the callback for every
        // upload, and startBytedToken reads tosInfo on each token request.
        uploadVideoCallback = callback
        this.tosInfo = tosInfo
    }


    /**
     * The provider keeps a reference to the caller's map and copies it on every addHttpHeader
     * call. If the map passed in is mutable, later changes to it show up in later requests.
     */
    fun setHttpHeader(map: Map<String, String>) {
        Signer.InstanceHolder.getInstance().headerProvider = object : HttpHeaderProvider {
            override fun addHttpHeader(): MutableMap<String, String> {
                return passThroughMap(map).toMutableMap()
            }
        }
    }

    private fun passThroughMap(map: Map<String, String>) :Map<String, String> = map

    /**
     * 用户签名
     *
     * @param context
     * @param appId
     * @param accessKey
     * @param secretKey
     */
    fun setSignAccessKeySecretAccessKey(
        context: Context,
        appId: String?,
        accessKey: String,
        secretKey: String
    ) {
        // Overwritten again below only on first AppLog init. Either way, appContext becomes the
        // latest context passed in.
        appContext = context
        val signer = Signer.InstanceHolder.getInstance()
        signer.accessKey = accessKey
        signer.secretKey = secretKey
        // The region is fixed and the service name is left blank for every signed request.
        signer.config.region = "cn-north-1"
        signer.config.service = ""
        // A fresh CertInfo drops any earlier token, session, extraParam and account id, so calling
        // this during a running flow resets that flow's data.
        certInfo = CertInfo()
        var actualAppId = appId
        // With a null or empty appId, stsToken gets a random 15-digit string and appId is set
        // blank. Otherwise the same appId fills both fields.
        if (actualAppId.isNullOrEmpty()) {
            //随机数，长度15
            var randomId = ""
            // Each of the 15 rounds adds one digit: Math.random()*10 gives a value in [0,10), and
            // toInt truncates it, e.g. 0.42*10=4.2 becomes "4". Leading zeros are possible.
            for (i in 0..14) {
                val digit = Math.random() * 10
                randomId = randomId + digit.toInt().toString()
            }
            certInfo!!.stsToken = randomId
            actualAppId = ""
        } else {
            certInfo!!.stsToken = actualAppId
        }
        certInfo!!.appId = actualAppId


        // 配置用户唯一标识
        val userUniqueId = DeviceUtils.getDeviceId(context)
        // AppLog is initialized only once per process. Later sign-ins only update the user unique
        // id.
        if (appLogInitialized) {
            AppLog.setUserUniqueID(userUniqueId)
        } else {
            appContext = context
            val config = InitConfig("", "local_test")
            config.setAppName("face_verify")
            config.setUriConfig(0)
            config.setAutoStart(true)
            config.setMacEnable(false)
            config.setImeiEnable(false)
            config.setAutoTrackEnabled(true)
            config.setLogEnable(false)
            config.setLanguage("")
            config.setRegion("")
            AppLog.setEncryptAndCompress(true)
            config.setUserUniqueId(userUniqueId)
            AppLog.init(context, config)
            appLogInitialized = true
        }
        // 请求client初始化
        val apiClient = CertApiClientHolder.getInstance()
        // Only a successful response changes state: its account_id goes into the CertInfo that is
        // current when the reply arrives. A missing key is printed and ignored, and failures are
        // dropped without notice.
        val requestCallback: CommonRequestCallback = object : CommonRequestCallback {
            override fun onRequestFinish(response: BDResponse) {
                if (response.success) {
                    try {
                        val accountId = response.jsonData.getString("account_id")
                        getCertInfo()!!.accountId = accountId
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                    }
                }
            }
        }
        // The network layer gets MainThreadCallback, which wraps AccountIdCallback, which wraps
        // requestCallback. The JSON error branch below skips the request and calls the middle
        // layer directly.
        val callback = AccountIdCallback(apiClient, requestCallback)
        val jsonObject: JSONObject
        // The catch path sends a JSON_ERROR response through the callback chain and returns before
        // any request is signed or sent.
        jsonObject = try {
            val jsonObject1 = JSONObject()
            jsonObject1.put("req_key", "cert_init")
            jsonObject1
        } catch (e1: JSONException) {
            e1.printStackTrace()
            callback.onRequestFinish(BDResponse(ErrorCodes.ErrorCode.JSON_ERROR))
            return
        }
        val body: String = jsonObject.toString()
        // The signature covers this exact body string, so the same string must be posted unchanged
        // below.
        val signedRequest = Signer.InstanceHolder.getInstance().signJsonRequest("POST", "CertInit", "", body)
        val request = MainThreadCallback(
            apiClient,
            callback
        )
        CertApiClientHolder.getInstance().postJsonBody(
            request,
            signedRequest.url,
            signedRequest.headers,
            body
        )
    }

    fun getAlgoActionVersion(): String {
        return "3.3"
    }

    fun getDeviceId(context: Context?): String? {
        return context?.let { DeviceUtils.getDeviceId(it) }
    }

    fun getSDKVersion(): String {
        return "1.0.4"
    }

    /**
     * One-shot: the callback is cleared after it runs, so a second call only logs. The callback is
     * set by doCertAuth and clears certInProgress. It runs on the caller's thread, not posted to
     * the main thread.
     */
    fun onFaceLiveFinish(response: BDResponse) {
        BLog.i(
            "BytedCert", "onFaceLiveFinish logId: " + response.logId +
                    ",errorMsg: " + response.errorMsg + ",errorCode: " + response.errorCode
        )
        if (faceLiveCallback != null) {
            faceLiveCallback!!.onFaceLiveFinish(response)
            faceLiveCallback = null
        }
    }

    /**
     * The work is posted to the main thread, and the token is read when the runnable runs, not
     * when this method is called. The callback is not cleared, so every upload reports to it.
     */
    fun onUploadVideoFinish(errorCode: Int, errorMsg: String, data: String) {
        if (uploadVideoCallback != null) {
            getInstance().executeInMainThread(object : Runnable {
                override fun run() {
                    uploadVideoCallback!!.onUploadFinsh(getCertInfo()!!.bytedToken, errorCode, errorMsg, data)
                }
            })
        }
    }


    /**
     * Always posts, even from the main thread, so the runnable runs after the work already queued
     * rather than at once.
     */
    public fun executeInMainThread(runnable: Runnable) {
        if (mainHandler != null) {
            mainHandler!!.post(runnable)
        }
    }

    fun getThemeConfig(): ThemeConfig? {
        return themeConfigAdapter
    }

    fun setLoadingDialog(dialog: ICertLoadingDialog?) {
        loadingDialog = dialog
    }

    /**
     * Created lazily from the first activity passed in. Later calls return that same dialog even
     * for another activity, unless setLoadingDialog replaced it.
     */
    fun getLoadingDialog(activity: Activity): ICertLoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogImpl.create(activity, "")
        }
        return loadingDialog
    }

    /**
     * Signs in first, then starts the security core. A return of -2 reports the stored security
     * value right away, and -1 reports an empty string. For any other code, the result comes later
     * through the token lambda and onTokenReceived.
     */
    fun setSignAccessKeySecretAccessKey(
        context: Context,
        appId: String?,
        accessKey: String,
        secretKey: String,
        callback: StringResultCallback
    ) {
        setSignAccessKeySecretAccessKey(context, appId, accessKey, secretKey)
        val securityConfig = SecurityConfig("", "")
        val data = sdkCore.initialize(context, securityConfig) { token ->
            onTokenReceived(callback, token)
        }
        BLog.i("BytedFaceLiveManager", "initSecurity:" + data.toString())
        if (data == -2) {
            callback.onResultFinish(getSecurityInfo().value)
        } else if (data == -1) {
            callback.onResultFinish("")
        }
    }

    /**
     * token回调
     */
    private fun onTokenReceived(callback: StringResultCallback, token: String) {
        // Only the token length is logged, never its content.
        BLog.i("BytedFaceLiveManager", "token back success, token len:" + token.length)
        val valueHolder: ValueHolder = getSecurityInfo()
        // Stored before the caller is told, so a doCertAuth started from the callback already sees
        // it as risk_info.
        valueHolder.value = token
        callback.onResultFinish(token)
    }

    fun getSecurityInfo(): ValueHolder {
        return securityInfo
    }

    /**设置自定义用户协议Titie和链接 */
    fun setUserProtocol(title: String, url: String) {
        themeConfigAdapter!!.setOcrPageProtocol(title, url)
    }

    /**
     * 仅进行OCR识别
     */
    fun doOCRH5(context: Context, callback: OcrCallback) {
        // The guide-page setting is saved and turned off while the OCR page is open. The
        // ocrCallback wrapper below puts it back when a result arrives.
        val useGuidePage = themeConfigAdapter!!.isUseGuidePage
        themeConfigAdapter!!.setUseGuidePage(false)
        ocrCallback = object : OcrCallback {
            override fun onOcrFinish(
                code: Int,
                message: String,
                idNo: String,
                name: String
            ) {
                // The web page's Finish runs before the caller's callback, and it is cleared so a
                // later flow cannot call it again.
                if (finishCallback != null) {
                    finishCallback!!.onFinish()
                    finishCallback = null
                }
                themeConfigAdapter!!.setUseGuidePage(useGuidePage)
                callback.onOcrFinish(code, message, idNo, name)
            }
        }
        // Cleared before getOcrUrl is read; startFaceCert sets this flag to true for its guide
        // page.
        ApiEndpoints.sIsFaceGuideMode = false
        val intent = Intent(context, SDKWebActivity::class.java)
        intent.putExtra("web_url", ApiEndpoints.getOcrUrl())
        // No FLAG_ACTIVITY_NEW_TASK is added here, so the context is expected to be an Activity.
        context.startActivity(intent)
    }

    fun beginAuthorizationWithParams(
        context: Context,
        config: CertConfig,
        params: MutableMap<String, String>,
        callback: ResultCallback
    ) {
        // A new session and the needVerify flag are stored before delegating, so the token and
        // auth steps see them.
        certInfo!!.needVerify = config.needVerify
        certInfo!!.session = CertSession()
        BLog.i("BytedCert", "beginAuthorizationWithParams new needVerify: " + certInfo!!.needVerify)
        beginAuthorizationWithParams(context, config.refSource, params, callback)
    }

    /**
     * 获取OCR结果后发起认证
     */
    fun beginAuthorizationWithParams(
        context: Context,
        refSource: Boolean,
        params: MutableMap<String, String>,
        callback: ResultCallback
    ) {
        BLog.i("BytedCert", "beginAuthorizationWithParams old ")
        // A second call while a flow is running returns with no callback at all. The flag is
        // cleared in each ending branch of the result chain below.
        if (authInProgress) {
            return
        }
        authInProgress = true

        val map = HashMap<String, String>()
        map["is_start"] = "1"
        map["error_reason"] = "1"
        EventLogUtils.onEvent(
            "auth_verify_start",
            map
        )
        // Chain: OCR code 0 puts the name and number into params, then requests a token, then runs
        // doCertAuth. Any non-zero OCR code ends the flow at once.
        ocrCallback = object : OcrCallback {
            override fun onOcrFinish(
                code: Int,
                message: String,
                idNo: String,
                name: String
            ) {
                if (code == 0) {
                    // This changes the caller's map. With refSource, startBytedToken encrypts
                    // these two entries and removes them again.
                    params["idcard_name"] = name
                    params["idcard_no"] = idNo
                    startBytedToken(
                        refSource,
                        params,
                        object : BytedTokenCallback {
                            override fun onBytedTokenFinish(
                                code: Int,
                                s: String,
                                bytedToken: String,
                                extraParam: String
                            ) {
                                // Going on needs both code 0 and a non-empty token. Otherwise the
                                // end is recorded with isFinish true and result "false".
                                if (code == 0 && !bytedToken.isEmpty()) {
                                    doCertAuth(
                                        context,
                                        refSource,
                                        bytedToken,
                                        extraParam,
                                        object : ResultCallback {
                                            override fun onResultFinish(
                                                code: Int,
                                                s: String,
                                                jsonObject: JSONObject?
                                            ) {
                                                recordAuthVerifyEnd(
                                                    true,
                                                    if (code == 0) "true" else "false",
                                                    code,
                                                    s
                                                )
                                                // The caller gets the result before the web page's
                                                // Finish runs, and authInProgress is cleared last.
                                                callback.onResultFinish(code, s, jsonObject)
                                                if (finishCallback != null) {
                                                    finishCallback!!.onFinish()
                                                    finishCallback = null
                                                }
                                                authInProgress = false
                                            }
                                        })
                                    return
                                }
                                recordAuthVerifyEnd(true, "false", code, s)
                                callback.onResultFinish(code, s, null)
                                if (finishCallback != null) {
                                    finishCallback!!.onFinish()
                                    finishCallback = null
                                }
                                authInProgress = false
                            }
                        })
                    return
                }
                // An OCR failure is recorded with isFinish false, because no token request was
                // made.
                recordAuthVerifyEnd(false, "false", code, message)
                callback.onResultFinish(code, message, null)
                if (finishCallback != null) {
                    finishCallback!!.onFinish()
                    finishCallback = null
                }
                authInProgress = false
            }
        }
        ApiEndpoints.sIsFaceGuideMode = false
        val intent = Intent(context, SDKWebActivity::class.java)
        intent.putExtra("web_url", ApiEndpoints.getOcrUrl())
        context.startActivity(intent)
    }

    fun startFaceCert(
        context: Context,
        config: CertConfig,
        bytedToken: String,
        extraParam: String,
        callback: ResultCallback
    ) {
        // Same setup as the other overload: needVerify is stored and a fresh session is made
        // before delegating.
        certInfo!!.needVerify = config.needVerify
        certInfo!!.session = CertSession()
        BLog.i("BytedCert", "startFaceCert new needVerify: " + certInfo!!.needVerify)
        startFaceCert(context, config.refSource, bytedToken, extraParam, callback)
    }

    /**
     * 人脸认证
     */
    fun startFaceCert(
        context: Context,
        refSource: Boolean,
        bytedToken: String,
        extraParam: String,
        callback: ResultCallback
    ) {
        BLog.i("BytedCert", "startFaceCert old ")
        // With the guide page on, the web page opens first. A null H5 result goes on to
        // doCertAuth, and any non-null object ends the flow with GUIDE_PAGE_ERROR.
        if (themeConfigAdapter!!.isUseGuidePage) {
            ApiEndpoints.sIsFaceGuideMode = true
            h5CallBack = object : H5CallBack {
                override fun onResult(jsonObject: JSONObject?) {
                    ApiEndpoints.sIsFaceGuideMode = false
                    if (jsonObject == null) {
                        doCertAuth(context, refSource, bytedToken, extraParam, object : ResultCallback {
                            override fun onResultFinish(
                                code: Int,
                                s: String,
                                jsonObject: JSONObject?
                            ) {
                                // In this flow the web page's Finish runs before the caller's
                                // callback, the opposite order from beginAuthorizationWithParams.
                                if (finishCallback != null) {
                                    finishCallback!!.onFinish()
                                    finishCallback = null
                                }
                                callback.onResultFinish(code, s, jsonObject)
                            }
                        })
                    } else {
                        callback.onResultFinish(ErrorCodes.ErrorCode.GUIDE_PAGE_ERROR.first.toInt(),
                            ErrorCodes.ErrorCode.GUIDE_PAGE_ERROR.second,null)
                    }
                }
            }
            val intent = Intent(context, SDKWebActivity::class.java)
            intent.putExtra("web_url", ApiEndpoints.getOcrUrl())
            context.startActivity(intent)
        } else {
            // Without the guide page, auth starts at once with the caller's callback.
            doCertAuth(context, refSource, bytedToken, extraParam, callback)
        }
    }

    private fun doCertAuth(
        context: Context,
        refSource: Boolean,
        bytedToken: String,
        extraParam: String,
        callback: ResultCallback?
    ) {
        // 防止重复触发
        if (certInProgress) {
            return
        }
        certInProgress = true
        // Reported to the security core before the auth request is built.
        sdkCore.report2("BytedCert")

        // Stored so the request map below and onUploadVideoFinish read the same token and
        // extraParam.
        getInstance().getCertInfo()!!.bytedToken = bytedToken
        getInstance().getCertInfo()!!.extraParam = extraParam
        // 请求开始
        CertApiClientHolder.getInstance().srcVerifyEnabled = refSource
        val apiClient = CertApiClientHolder.getInstance()
        // Whatever value onTokenReceived last stored; it is encrypted into the request by
        // ParamsUtils.
        val risk_info = getSecurityInfo().value

        val requestCallback: CommonRequestCallback = object : CommonRequestCallback {
            override fun onRequestFinish(response: BDResponse) {
                if (response.success) {
                    // liveCallback callback结果监听
                    faceLiveCallback = object : FaceLiveCallback {
                        override fun onFaceLiveFinish(liveResponse: BDResponse) {
                            if (callback != null) {
                                callback.onResultFinish(
                                    liveResponse.errorCode,
                                    liveResponse.errorMsg,
                                    liveResponse.jsonData
                                )
                            }
                            certInProgress = false
                        }
                    }
                    // The activity reads this data back through getLiveInfo.
                    liveInfo = LiveInfo(response)
                    val intent = Intent(context, FaceLivePreActivity::class.java)
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } else {
                    // A failure is posted to the main thread. A success reaches the caller later,
                    // from whatever thread calls onFaceLiveFinish.
                    getInstance().executeInMainThread(object : Runnable {
                        override fun run() {
                            callback!!.onResultFinish(
                                response.errorCode,
                                response.errorMsg,
                                response.jsonData
                            )
                            certInProgress = false
                        }
                    })
                }
            }
        }

        // Taken before signing and given to CertAuthCallback along with the callback chain.
        val startTime = System.currentTimeMillis()
        BLog.i("BytedCert", "doCertAuth")
        val authCallback: CommonRequestCallback = PassThroughCallback(apiClient, requestCallback)
        val map = HashMap<String, String>()
        map["byted_token"] = getInstance().getCertInfo()!!.bytedToken
        map["req_key"] = "cert_pro_auth"
        map["risk_info"] = ParamsUtils.generateEncryptRiskInfo(risk_info)
        // Every value is a string, so the body is a flat JSON object of strings.
        val jsonObject = JSONObject(map as Map<*, *>).toString()
        val signedRequest = Signer.InstanceHolder.getInstance().signJsonRequest("POST", "CertAuth", "", jsonObject)
        val request = CertAuthCallback(
                    apiClient,
                    startTime,
                    authCallback
                )
        CertApiClientHolder.getInstance().postJsonBody(
                    request,
                    signedRequest.url,
                    signedRequest.headers,
                    jsonObject
                )
    }

    /**
     * 获取byted_token
     *
     * @param refSource
     * @param map
     * @param callback
     */
    fun startBytedToken(refSource: Boolean, map: MutableMap<String, String>, callback: BytedTokenCallback?) {
        // A call made while another token request is running returns at once, and its callback is
        // never invoked.
        BLog.i("BytedCert", "startBytedToken")
        if (bytedTokenInProgress) {
            return
        }
        bytedTokenInProgress = true

        val apiClient = CertApiClientHolder.getInstance()
        // A local copy, so a configRecordeAndUploadParams call during the request does not change
        // this body.
        val tos = tosInfo
        val requestCallback = object : CommonRequestCallback {
            override fun onRequestFinish(response: BDResponse) {
                // On success the callback runs right away on the delivering thread, with code 0
                // and the stored extraParam. If byted_token is missing, the code falls through to
                // the error path with the response's own code.
                if (response.success) {
                    try {
                        val byted_token = response.jsonData.getString("byted_token")
                        if (callback != null) {
                            callback.onBytedTokenFinish(0, "", byted_token, getCertInfo()!!.extraParam)
                        }
                        bytedTokenInProgress = false
                        return
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                }
                // Failures, including PARAM_ERROR raised below before any request, are posted to
                // the main thread and clear the flag there.
                getInstance().executeInMainThread(object : Runnable {
                    override fun run() {
                        if (callback != null) {
                            callback.onBytedTokenFinish(response.errorCode, response.errorMsg, "", "")
                        }
                        bytedTokenInProgress = false
                    }
                })
            }
        }
        val startTime = System.currentTimeMillis()
        BLog.i("BytedCert", "doCertToken params:${map.keys}refSource:$refSource")
        apiClient.srcVerifyEnabled = refSource
        val jsonObject: JSONObject
        val jsonMap: MutableMap<String, String> = HashMap()
        // Comes from setSignAccessKeySecretAccessKey, which must have run first.
        jsonMap["sts_token"] = getInstance().getCertInfo()!!.stsToken
        jsonMap["ref_source"] = if (refSource) "1" else "0"
        // With refSource, both identity fields must be non-empty. They are encrypted natively and
        // removed from the caller's map so putAll does not copy the plain values.
        if (refSource) {
            val name = map["idcard_name"]
            val no = map["idcard_no"]
            if (name == null || no == null || name.isEmpty() || no.isEmpty()) {
                requestCallback.onRequestFinish(BDResponse(ErrorCodes.ErrorCode.PARAM_ERROR))
                return
            }
            jsonMap["idcard_name"] = MessageEncryptionTool.native_AES_256_CBC_Encrypt(name)
            jsonMap["idcard_no"] = MessageEncryptionTool.native_AES_256_CBC_Encrypt(no)
            map.remove("idcard_name")
            map.remove("idcard_no")
        } else {
            // Without refSource, the base64 image is required; it is moved out of the caller's map
            // and sent as ref_image.
            if ((map["binary_data_base64"] == null) || (map["binary_data_base64"]!!.isEmpty())) {
                requestCallback.onRequestFinish(BDResponse(ErrorCodes.ErrorCode.PARAM_ERROR))
                return
            }
            val binary = map["binary_data_base64"]
            map.remove("binary_data_base64")
            jsonMap["ref_image"] = binary!!
        }
        // The caller's other entries go in as strings. The steps below replace some of them with
        // typed values.
        jsonMap.putAll(map)
        jsonObject = JSONObject(jsonMap as Map<*, *>)
        try {
            if (tos != null) {
                val tosJson = JSONObject()
                tosJson.put("", tos.accessKey)
                tosJson.put("", tos.secretKey)
                tosJson.put("sts_token", tos.stsToken)
                tosJson.put("bucket", tos.bucket)
                tosJson.put("endpoint", tos.endpoint)
                tosJson.put("region", tos.region)
                jsonObject.put("", tosJson)
            }
            jsonObject.put("encryption_mode", 0)
            // The string is parsed into a nested JSON object. An empty string removes the key
            // entirely.
            if (!jsonObject.isNull("risk_motion_list")) {
                jsonObject.remove("risk_motion_list")
                if (!map["risk_motion_list"]!!.isEmpty()) {
                    jsonObject.put("risk_motion_list", JSONObject(map["risk_motion_list"]!!))
                }
            }
            if (!jsonObject.isNull("risk_motion_count")) {
                jsonObject.remove("risk_motion_count")
                if (!map["risk_motion_count"]!!.isEmpty()) {
                    jsonObject.put("risk_motion_count", JSONObject(map["risk_motion_count"]!!))
                }
            }
            if (!jsonObject.isNull("risk_fixed_motion_list")) {
                jsonObject.remove("risk_fixed_motion_list")
                if (!map["risk_fixed_motion_list"]!!.isEmpty()) {
                    jsonObject.put(
                        "risk_fixed_motion_list",
                        JSONObject(map["risk_fixed_motion_list"]!!)
                    )
                }
            }
            // Parsed into a nested object with no empty-string check, unlike the three keys above.
            if (!jsonObject.isNull("risk_liveness_type")) {
                jsonObject.remove("risk_liveness_type")
                jsonObject.put(
                    "risk_liveness_type",
                    JSONObject(map["risk_liveness_type"]!!)
                )
            }
            // Example: "30" becomes the integer 30. "abc" throws NumberFormatException, which
            // reports PARAM_ERROR and returns before anything is sent.
            if (!jsonObject.isNull("liveness_timeout")) {
                jsonObject.remove("liveness_timeout")
                jsonObject.put(
                    "liveness_timeout",
                    Integer.parseInt(map["liveness_timeout"]!!)
                )
            }
            if (!jsonObject.isNull("max_liveness_trial")) {
                jsonObject.remove("max_liveness_trial")
                jsonObject.put(
                    "max_liveness_trial",
                    Integer.parseInt(map["max_liveness_trial"]!!)
                )
            }
            // Put after putAll, so a caller entry with the same key is overwritten.
            jsonObject.put("req_key", "cert_pro_token_for_sdk")
        } catch (e: NumberFormatException) {
            BLog.w("BytedCert", "doCertToken create jsonObject occur exception NumberFormatException:" + e.message)
            requestCallback.onRequestFinish(BDResponse(ErrorCodes.ErrorCode.PARAM_ERROR))
            return
        } catch (exception: JSONException) {
            BLog.w("BytedCert", "doCertToken create jsonObject occur exception JSONException:" + exception.message)
            exception.printStackTrace()
        }
        val body: String = jsonObject.toString()
        val signedRequest = Signer.InstanceHolder.getInstance().signJsonRequest("POST", "CertTokenForSDK", "", body)
        // The body is also handed to CertTokenCallback, along with the start time and the
        // callback.
        val request = CertTokenCallback(
            apiClient,
            startTime,
            requestCallback,
            body
        )
        CertApiClientHolder.getInstance().postJsonBody(
            request,
            signedRequest.url,
            signedRequest.headers,
            body
        )
    }

    /**
     * 设置是否使用BOE环境
     */
    fun setBoe(isBoe: Boolean) {
        // Only sets ApiEndpoints.sIsPpeEnv, which ApiEndpoints reads when it builds URLs.
        ApiEndpoints.sIsPpeEnv = isBoe
    }

    /**
     * H5返回结果
     */
    fun onH5ResultCallback(obj: JSONObject, finish: Finish?) {
        // Sends the web page's result to whichever one-shot callbacks are pending; both run if
        // both are set. finishCallback is stored first so the chain can call it when it ends.
        var ocr_code = ""
        var ocr_name = ""
        if (ocrCallback != null) {
            finishCallback = finish
            try {
                // The identity fields are read only when both keys exist. Otherwise the OCR
                // callback gets empty strings.
                if (obj.has("identity_code") && obj.has("identity_name")) {
                    ocr_code = obj.getString("identity_code")
                    ocr_name = obj.getString("identity_name")
                }
                ocrCallback!!.onOcrFinish(
                    obj.getInt("error_code"),
                    obj.getString("errorMessage"),
                    ocr_code,
                    ocr_name
                )
            } catch (exception: JSONException) {
                // A missing error_code or errorMessage is reported as JSON_ERROR instead of being
                // thrown.
                ocrCallback!!.onOcrFinish(
                    ErrorCodes.ErrorCode.JSON_ERROR.first.toInt(),
                    ErrorCodes.ErrorCode.JSON_ERROR.second,
                    "",
                    ""
                )
                exception.printStackTrace()
            }
            // Cleared after the call, so a repeated page result does not run the same flow again.
            ocrCallback = null
        }
        if (h5CallBack != null) {
            finishCallback = finish
            // The object passed here is never null, so the guide flow in startFaceCert takes its
            // non-null branch.
            h5CallBack!!.onResult(obj)
            h5CallBack = null
        }
    }
}
