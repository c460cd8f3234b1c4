/*
 * Exposes a bridge service named "security" to tiny apps and routes each request by its "method"
 * parameter to one of three actions. Face authentication hands the full request to FaceAuth and
 * answers through the callback once the listener reports success or failure. Risk-control data is
 * answered at once with the stored fingerprint hash and an optional server token. The WeChat
 * branch builds and sends a mini-program launch request. A missing or unrecognised method matches
 * no branch, so no callback is invoked.
 */
package com.cytavel.facebundle.bridge

import android.app.Activity
import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.annotation.BifrostService
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.cytavel.devicefingerprint.ServerFingerprint
import com.cytavel.facebundle.FaceAuth
import com.cytavel.facebundle.IFaceAuth
import com.cytavel.facebundle.model.AuthSuccessData
import com.cytavel.facebundle.model.FaceAuthConfig
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.networking.crypto.utils.Prefs
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

@BifrostService(name = "security")
class SecurityMpassBridgeImpl : BaseBiFrostPlugin() {
    override fun onInitialized() {
    }

    companion object{
        private var deviceFingerPrinting: String? =null
    }

    override fun onFinalized() {
    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        Log.i("xxxx,","params.toJSONString() is "+params.toJSONString())
        val methodValue = params.getString("method")
        when (methodValue) {
            "openFace" -> {
                // The whole request, including the method key, is serialized back to JSON and
                // passed as the config string together with the activity.
                FaceAuth.start(
                    FaceAuthConfig(context,params.toJSONString()),
                    object : IFaceAuth.OnAuthListener{
                        // Success always reports code 1, and if data is null the message is null
                        // too.
                        override fun onAuthSuccess(data: AuthSuccessData?) {
                            val jsonResponse = JSONObject()
                            jsonResponse["success"]=true
                            jsonResponse["code"]=1
                            jsonResponse["message"]=data?.data
                            callback.invoke(jsonResponse)
                        }

                        override fun onAuthFail(code: String?, message: String?) {
                            val jsonResponse = JSONObject()
                            // The failure path sets success to false and passes through the code
                            // and message fields.
                            jsonResponse["success"]=false
                            jsonResponse["code"]=code
                            jsonResponse["message"]=message
                            callback.invoke(jsonResponse)
                        }

                    }
                )
            }
            "obtainRiskControlData" ->{
                val jsonResponse = JSONObject()
                jsonResponse["success"]=true
                // Both keys get the same hash, but each is read separately from preferences, and
                // either may be null.
                jsonResponse["deviceFingerprinting"]=getDeviceFingerPrinting(context)
                jsonResponse["deviceHash"] = getDeviceFingerPrinting(context)
                val helloToken = ServerFingerprint.getHelloToken()
                // The hello_token key is added only when the token is non-null and non-empty, so
                // callers must treat it as optional.
                if(!helloToken.isNullOrEmpty()){
                    jsonResponse["hello_token"] = helloToken
                }

                callback.invoke(jsonResponse)
            }
            "linkWXMiniProgramMethod" -> {
                val userName  = params.getString("userName")
                val path  = params.getString("path")
                val extMsg  = params.getString("extMsg")
                val  miniProgramTypeTemp  = params.getInteger("miniProgramType")
                Log.i("xxxx,","miniProgramType is " + miniProgramTypeTemp)
                // An explicit miniProgramType wins. If it is absent, getInteger yields null and
                // the environment decides: the name "pro" gives 0, and any other name, such as
                // "test", gives 2.
                val miniProgramType:Int = miniProgramTypeTemp ?:if( EnvironmentManger.getInstance().environmentName == "pro")   0 else 2

                val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                val req = com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req()
                req.userName = userName // 填小程序原始id
                req.path = path   // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.extData = extMsg
                req.miniprogramType = miniProgramType// 可选打开 开发版，体验版和正式版
                api.sendReq(req)
            }

        }

    }

    /**
     * Builds a fresh Prefs for the given context on each call and returns its stored fingerprint
     * hash, which may be null.
     */
    private fun getDeviceFingerPrinting(context:Context):String?{
        return Prefs(context).getFingerprintHash()
    }
}
