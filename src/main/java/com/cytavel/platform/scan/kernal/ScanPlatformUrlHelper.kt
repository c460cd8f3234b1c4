/*
 * Routes a scanned or typed code to its handler. Callers first register key-to-route pairs in a
 * shared map. open parses the scan as a URL, and if the host matches and a query parameter name is
 * a registered key, it starts that router path. Otherwise it sends the raw text to the server and
 * opens the returned web page if the code is available. Each outcome is tracked as an analytics
 * event, and failures go back to the view.
 */
package com.cytavel.platform.scan.kernal

import android.net.Uri

import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.platform.scan.internal.autoscan.presenter.OpenLockPresenterImpl
import com.cytavel.platform.scan.internal.fetchresult.model.GetResultRequest
import com.cytavel.platform.scan.internal.fetchresult.model.ServerResult
import com.cytavel.platform.scan.internal.manual.BaseManualActivity
import com.cytavel.platform.scan.internal.net.ScanCodeService
import com.cytavel.platform.scan.internal.net.ScanNetClient
import com.cytavel.platform.scan.kernal.bean.ScanBean
import com.cytavel.platform.scan.kernal.intes.IAutoScanView
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.cytavel.router.HelloUriRequest
import com.cytavel.router.listener.OnCompleteListener
import com.uber.autodispose.AutoDisposeConverter

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.JvmStatic

object ScanPlatformUrlHelper {

    /**
     * Maps a key to a router path; registerScanUrl fills it and both open paths read it, and it
     * has no locking of its own.
     */
    private val scanHashMap: HashMap<String, String> by lazy { HashMap<String, String>() }

    fun registerScanUrl(key : String, value : String){
        scanHashMap[key] = value
    }

    /**
     * Router failure event; a null bean is sent as an empty string.
     */
    private fun reportDispatchError(errorCode : Int, result : String?, bean: ScanBean?){
        HiUBT.getInstance().trackEvent(
            BasePointUbtEvent("scan.dispatchError","platform")
                .putBusinessInfo("errorCode",errorCode.toString())
                .putBusinessInfo("result",result)
                .putBusinessInfo("scanBean",bean?.toString() ?: "")
        )
    }

    private fun reportRescanException(exception: String?){
        HiUBT.getInstance().trackEvent(
            BasePointUbtEvent("scan.exception.rescan","platform")
            .putBusinessInfo("exception",exception ?: "")
        )
    }

    private fun reportDispatchSuccess(result : String?, bean: ScanBean?){
        HiUBT.getInstance().trackEvent(
            BasePointUbtEvent("scan.dispatch_success","platform")
                .putBusinessInfo("result",result)
                .putBusinessInfo("scanBean",bean?.toString() ?: "")
        )
    }

    /**
     * Logged once per open call after a request has been started but before its result arrives;
     * result carries the branch marker built in open.
     */
    private fun reportScanDone(result: String?) {
        HiUBT.getInstance().trackEvent(
            BasePointUbtEvent("scan.done","platform")
                .putBusinessInfo("time","${System.currentTimeMillis()}")
                .putBusinessInfo("handler","ScanPlatformUrlHelper")
                .putBusinessInfo("result",result)
        )
    }

    /**
     * Despite the name, this starts no rescan: it only asks the view to show the unavailable
     * state.
     */
    private fun restartScan(scanResult: String, view: IAutoScanView) {
        view.showResultUnavailable()
    }

    /**
     * 手动输入编号后，按类型跳转已注册的路由
     */
    @JvmStatic
    fun openManual(activity : BaseManualActivity, type : String, code : String) : Boolean{
        // Returns false with no side effects when no route is registered for the type, so the
        // caller handles unknown types itself.
        val url = scanHashMap[type]
        url ?: return false
        val request = HelloRouter.createPathRequest(activity, url)
        request.putField("code",code)
        request.putField("type",type)
        // Only this path sets manual, which separates a typed code from a scanned one in the
        // fields sent.
        request.putField("manual", true)
        // On success the input screen closes; on error the activity's own failure handler runs and
        // the screen stays open.
        request.setCompleteListener(object : OnCompleteListener{
            override fun onSuccess(request: HelloUriRequest) {
                activity.finish()
            }

            override fun onError(request: HelloUriRequest, resultCode: Int) {
                activity.onDispatchFailed()
            }

        })
        request.start()
        // true means the request was started, not that routing succeeded; the outcome arrives
        // later through the listener.
        return true
    }

    /**
     * 按查询参数名匹配已注册的路由
     */
    private fun parseScanBean(url : String) : ScanBean?{
        val uri = Uri.parse(url)
        // A URL with a different host, or text that is not a URL at all (so it has no host),
        // yields null and goes to the server lookup.
        if ("qr.example" != uri.host){
            return null
        }
        val paramNames = uri.queryParameterNames
        // The first parameter name that is a registered key wins. For example, for ?x=1&bike=2
        // with only bike registered, the bean holds bike and 2, with bike's route as its source.
        for (name in paramNames){
            val value = scanHashMap[name]
            if (value != null){
                return ScanBean(name,uri.getQueryParameter(name)).setSource(value)
            }
        }
        return null
    }

    fun open(scanView : IAutoScanView, scanResult : String,
             convert : AutoDisposeConverter<HiResponse<ServerResult>>, impl: OpenLockPresenterImpl?){
        val activity = scanView.getActivity()
        try {
            val scanBean = parseScanBean(scanResult)
            var doneEventStr = ""
            // No registered match, so the server is asked to resolve the raw text.
            if (scanBean == null) {
                val request = GetResultRequest()
                request.originalCode = scanResult
                scanView.showLoading()
                // Results are observed on the main thread so the callbacks can update the view.
                // The AutoDispose converter ties the subscription to the caller's scope, and the
                // observer receives the presenter, which may be null.
                ScanNetClient.createService(ScanCodeService::class.java)
                    .fetchResult(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(convert)
                    .subscribe(object : ApiObserver<ServerResult>(impl) {

                        override fun onApiSuccess(result: ServerResult?) {
                            try {
                                // The screen may be gone by the time the response arrives; then
                                // nothing is done, not even hiding the loading view.
                                if (activity.isDestroyed || activity.isFinishing) {
                                    return
                                }
                                scanView.hideLoading()

                                if (result == null) {
                                    return
                                }

                                // An available code opens realValue in a web page and closes the
                                // scanner; any other code shows the unavailable state without
                                // closing.
                                if (result.available) {
                                    HiUBT.getInstance().trackEvent(BasePointUbtEvent("scan.activity","platform"))
                                    WebStarter.from(activity).setUrl(result.realValue).start()
                                    activity.finish()
                                } else {
                                    HiUBT.getInstance().trackEvent(BasePointUbtEvent("scan.code.other","platform"))
                                    restartScan(scanResult, scanView)
                                }
                            }catch (e: Exception) {
                                // Errors while handling a response are only tracked and printed;
                                // the view gets no failure call here.
                                HiUBT.getInstance().trackEvent(BasePointUbtEvent("scan.code.exception","platform"))
                                e.printStackTrace()
                            }
                        }

                        // A reported API failure goes to the view's onScanFailed.
                        override fun onApiFailed(code: Int, msg: String?) {
                            HiUBT.getInstance().trackEvent(BasePointUbtEvent("scan.activity.fail","platform"))
                            scanView.onScanFailed()
                        }

                    })
                // Set right after subscribing, so scan.done marks that the request went out, not
                // that it finished.
                doneEventStr = "$scanResult>接口"
            } else {
                val request = HelloRouter.createPathRequest(activity, scanBean.source)
                request.putField("code", scanBean.code)
                request.putField("type", scanBean.getType())
                request.setCompleteListener(object : OnCompleteListener{
                    // Only successful routing closes the scanner; on error the view stays and gets
                    // onScanFailed.
                    override fun onSuccess(request: HelloUriRequest) {
                        reportDispatchSuccess(scanResult,scanBean)
                        activity.finish()
                    }

                    override fun onError(request: HelloUriRequest, resultCode: Int) {
                        reportDispatchError(resultCode,scanResult,scanBean)
                        scanView.onScanFailed()
                    }

                })
                request.start()
                doneEventStr = "$scanResult;bean:$scanBean;>路由"
            }
            reportScanDone(doneEventStr)
        } catch (e: java.lang.Exception) {
            // Anything thrown while parsing or starting a request is logged and sent as a rescan
            // event, scan.done is skipped, and the view is told the scan failed.
            Logger.debugWithThrowable("Scan",e)
            reportRescanException(e.message)
            scanView.onScanFailed()
        }
    }
}
