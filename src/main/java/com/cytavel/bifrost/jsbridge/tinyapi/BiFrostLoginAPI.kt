/*
 * Answers a tiny app's login request. doAction reads the needLogin and forceLogin flags and either
 * replies at once with the stored credentials or calls login, which registers a one-shot account
 * observer and starts the login flow. Each reply is a JSON object with success and message, plus
 * ticket, mobile, guid and token when a user is known; these are read from DBAccessor's user
 * accessor.
 */
package com.cytavel.bifrost.jsbridge.tinyapi

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.jsbridge.bean.BifrostUserInfo
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.router.HelloRouter

class BiFrostLoginAPI : BaseBiFrostPlugin() {
    companion object {
        const val LOGIN_API_KEY = "login"
    }

    /**
     * The observer is registered before startLogin, so every outcome of the started login reaches
     * it. If accountService is null, neither step runs.
     */
    private fun login(ctx: Activity, callback: (JSONObject) -> Unit, accountService: IAccountService?) {
        accountService?.registerObserver(object : IAccountService.Observer {
            override fun onLoginCancel() {
                // Each outcome unregisters the observer first, so one observer answers at most one
                // login attempt.
                accountService.unregisterObserver(this)
                val parseObject = JSONObject()
                parseObject["success"] = false
                parseObject["message"] = "登录取消"
                callback(parseObject)
            }

            override fun onLoginFailure() {
                accountService.unregisterObserver(this)
                val parseObject = JSONObject()
                parseObject["success"] = false
                parseObject["message"] = "登录失败"
                callback(parseObject)
            }

            override fun onLoginSuccess() {
                accountService.unregisterObserver(this)
                // On success, ticket, guid and token come from the stored login info parsed as
                // BifrostUserInfo, while mobile comes from the accessor's account. The callback is
                // sent only if parsing yields an object.
                val userInfo = JsonUtils.jsonToObject(DBAccessor.getInstance().userAccessor.loginInfo, BifrostUserInfo::class.java)
                userInfo?.apply {
                    val parseObject = JSONObject()
                    parseObject["success"] = true
                    parseObject["message"] = "登录成功"
                    parseObject["ticket"] = ticket
                    parseObject["mobile"] = DBAccessor.getInstance().userAccessor?.account ?: ""
                    parseObject["guid"] = guid
                    parseObject["token"] = token
                    callback(parseObject)
                }
            }

            override fun onLogout() {
                // Logout only detaches the observer and sends no reply.
                accountService.unregisterObserver(this)
            }
        })
        accountService?.startLogin(ctx)
    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        // Each credential falls back to an empty string when the accessor or its value is null.
        fun onAlreadyLogin() {
            val parseObject = JSONObject()
            parseObject["success"] = true
            parseObject["message"] = "已登录"
            parseObject["ticket"] = DBAccessor.getInstance().userAccessor?.ticket ?: ""
            parseObject["mobile"] = DBAccessor.getInstance().userAccessor?.account ?: ""
            parseObject["guid"] = DBAccessor.getInstance().userAccessor?.guid ?: ""
            parseObject["token"] = DBAccessor.getInstance().userAccessor?.token ?: ""
            callback(parseObject)
        }
        // Each flag defaults to false when it is absent. A present value must be a Boolean, or the
        // cast throws.
        val needLogin = (params["needLogin"])?.let {
            it as Boolean
        } ?: false
        val forceLogin = (params["forceLogin"])?.let {
            it as Boolean
        } ?: false

        // When forceLogin is true, a new login always starts, whatever needLogin says. Otherwise,
        // needLogin false replies at once, and needLogin true logs in only when isLogin is not
        // true. For example, needLogin true with a logged-in user gets the already-logged-in reply
        // and no login screen.
        val accountService = if (forceLogin) {
             HelloRouter.getService(IAccountService::class.java)
        } else if (!needLogin) {
            val parseObject = JSONObject()
            parseObject["success"] = true
            parseObject["message"] = "不需要登录"
            parseObject["ticket"] = DBAccessor.getInstance().userAccessor?.ticket ?: ""
            parseObject["mobile"] = DBAccessor.getInstance().userAccessor?.account ?: ""
            parseObject["guid"] = DBAccessor.getInstance().userAccessor?.guid ?: ""
            parseObject["token"] = DBAccessor.getInstance().userAccessor?.token ?: ""
            callback(parseObject)
            return
        } else {
            // apply returns the service itself, so accountService holds it whenever the early
            // return is not taken.
            HelloRouter.getService(IAccountService::class.java).apply {
                if (this?.isLogin() == true) {
                    onAlreadyLogin()
                    return
                }
            }
        }
        login(context, callback, accountService)

    }

    override fun onInitialized() {

    }

    override fun onFinalized() {

    }
}
