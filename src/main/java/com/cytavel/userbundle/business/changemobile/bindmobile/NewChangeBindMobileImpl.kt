/*
 * Changes the account's bound mobile number through one of two server calls, then refreshes the
 * stored login and the socket connection. bindNewMobileWithFlag sends a BindMobileForOffLineAction
 * through onChangeBindNewMobile. On success that path runs saveLoginInfo, connectNetworking and
 * showChangeSuccess in that order, while two response codes open hint dialogs instead, one of
 * which can resend the same request with continueBindMobile set. bindNewMobile sends a
 * NewCancelRebindNoticeAction through onChangeBindOldMobile, which saves and reconnects but skips
 * the toast, the broadcast and the ZmFree step. Both paths show loading before the request, hide
 * it once the response arrives, and pass other API failures to onFailed.
 */
package com.cytavel.userbundle.business.changemobile.bindmobile

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.ColorUtils
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.corebundle.net.CKNetworkingHelper
import com.cytavel.corebundle.net.model.data.NetData
import com.cytavel.corebundle.net.model.data.TcpInfo
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.business.changemobile.ChangeMobileService
import com.cytavel.userbundle.business.changemobile.model.api.BindMobileForOffLineAction
import com.cytavel.userbundle.business.changemobile.model.api.NewCancelRebindNoticeAction
import com.cytavel.userbundle.business.login.check.zmfree.ILoginCheckZmFree
import com.cytavel.userbundle.business.login.check.zmfree.LoginCheckZmFreeImpl
import com.cytavel.userbundle.business.login.model.entity.LoginInfo
import com.cytavel.userbundle.environment.UserComponent
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.coroutines.launch

/**
 * The single view passed in serves as the presenter's view, as the change-bind view, and on the
 * ZmFree branch as an ILoginCheckZmFree.View.
 */
class NewChangeBindMobileImpl(context: Context, val view: IChangeBindMobile.View) :
    AbstractMustLoginPresenter(context, view), INewChangeBindMobile {

    /**
     * Pages opened from the clickable tail of the two hint dialogs. CANNOT_CHANGE_URL is reached
     * from the dialog with one acknowledge button, and CHANGE_PLAN_URL from the dialog with cancel
     * and continue buttons.
     */
    companion object {
        const val CANNOT_CHANGE_URL =
            "https://m.app.example/h5-activity/latest/activity20210817094230185869.html"
        const val CHANGE_PLAN_URL = "https://s.app.example/1rQ5r9"
    }

    /**
     * Created on first use, which happens only on the ZmFree branch of showChangeSuccess. The cast
     * runs at that moment, so a view that does not implement ILoginCheckZmFree.View fails with
     * ClassCastException only when that branch is reached.
     */
    private val loginCheckZmFreeImpl: LoginCheckZmFreeImpl by lazy {
        LoginCheckZmFreeImpl(context, view as ILoginCheckZmFree.View)
    }

    /**
     * Starts the socket from the merged login returned by saveLoginInfo, so guid comes from the
     * stored profile whenever one existed. If no environment is configured, nothing is started and
     * no error is reported.
     */
    private fun connectNetworking(loginInfo: LoginInfo) {
        val env = UserComponent.getInstance().environment
        if (env != null) {
            NetData()
                .setGuid(loginInfo.guid)
                .setClientId(ClientIdUtils.getClientId(context))
                .setToken(loginInfo.token)
                .setKey(loginInfo.key).run {
                    val tcpInfo = TcpInfo()
                    tcpInfo.tcpServer = env.tcpServer
                    tcpInfo.tcpPort = env.tcpPort
                    CKNetworkingHelper.startSocket(context, false, this, tcpInfo)
                }
        }
    }

    /**
     * Uses the lifecycle owner's state when there is one, and only DESTROYED counts, so a stopped
     * screen is still treated as alive. Without an owner it falls back to the superclass check.
     */
    override fun isDestroy(): Boolean {
        return if (lifecycleOwner != null) {
            lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED
        } else {
            super.isDestroy()
        }
    }

    /**
     * Receives the non-null result of saveLoginInfo, so the !! holds on that path. The local
     * broadcast carries the new number under newMobile. The ZmFree step runs only when the caller
     * asked for it and the merged login passes isZmxyFreeAvailable; on that branch this method
     * does not finish the view.
     */
    private fun showChangeSuccess(loginResp: LoginInfo?, showZmxyFreeDialog: Boolean) {
        HMUIToast.toastSuccess(context, getString(R.string.change_mobile_success))
        val intent = Intent("com.talrelia.mobile.change")
        intent.putExtra("newMobile", loginResp!!.mobile)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        if (showZmxyFreeDialog && UserUtils.isZmxyFreeAvailable(loginResp)) {
            loginCheckZmFreeImpl.loadAccountAndProceed(
                2,
                loginResp.zmxyFreeResult,
                null
            )
        } else {
            view.finish()
        }
    }

    /**
     * Merges the response into the stored profile. If the saved JSON parses, that stored object is
     * kept and only token, key and ticket are copied from the response; otherwise the response
     * itself is used. Example: stored guid G1 plus response token T2 gives guid G1 with token T2.
     * Either way mobile becomes bindPhone, the same JSON is written to preferences and the
     * database, and the account is set to bindPhone.
     */
    private fun saveLoginInfo(loginResp: LoginInfo, bindPhone: String?): LoginInfo {
        var loginInfo = loginResp
        val userBeanStr =
            SPHandle.getInstance(context, "sp_user_login_success_userinfo")
                .getString("user_login_success_userinfo")
        val userBean = JsonUtils.jsonToObject(userBeanStr, LoginInfo::class.java)
        if (userBean != null) {
            userBean.token = loginInfo.token
            userBean.key = loginInfo.key
            userBean.ticket = loginInfo.ticket
            loginInfo = userBean
        }
        loginInfo.mobile = bindPhone
        val objectToJson = JsonUtils.objectToJson(loginInfo)
        SPHandle.getInstance(context, "sp_user_login_success_userinfo")
            .putString2("user_login_success_userinfo", objectToJson)
        DBAccessor.getInstance().userAccessor.setLoginInfo(objectToJson)
        DBAccessor.getInstance().userAccessor.setAccount(bindPhone)
        return loginInfo
    }

    /**
     * Span for the link text inside a hint dialog. A tap runs the given listener first, so its
     * tracking and page launch happen, and only then dismisses the dialog.
     */
    class Clickable(
        private val listener: View.OnClickListener,
        private val dialog: HMUIAlertDialog
    ) : ClickableSpan() {
        override fun onClick(v: View) {
            listener.onClick(v)
            dialog.dismiss()
        }

        /**
         * Sets only the colour and does not call super, so the link is drawn without the underline
         * that ClickableSpan adds by default.
         */
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = ColorUtils.getColor(R.color.color_0b82f1)
        }
    }

    /**
     * Dialog for response code 7002 with a single acknowledge button. The masked number fills all
     * three placeholders of the hint string.
     */
    private fun showCivilianHintDialog(aliMobile: String?) {
        val maskPhone = UserUtils.maskPhone(aliMobile)
        val dialogContentView = View.inflate(context, R.layout.dialog_context_change_phone, null)
        val message4Tv = dialogContentView?.findViewById<TextView>(R.id.login_civilian_hint)
        val dialog = HMUIDialogHelper.ContentViewBuilder(context)
            .setContentView(dialogContentView)
            .setButton(IDialogContentProvider.ButtonParams().apply {
                text = getString(R.string.user_str_know)
                type = 0
                clickListener = View.OnClickListener {
                    HMUIDialogHelper.dismissDialog(it)
                }
            })
            .create()
        val span = getString(R.string.login_civilian_hint, maskPhone, maskPhone, maskPhone)
        val spanString = SpannableString(span)
        val listener = View.OnClickListener {
            HiUBT.getInstance().trackEvent(
                ClickButtonEvent(
                    "usr",
                    "usr_AlipayLogin_Check_Code",
                    "usr_cannot_change_plan"
                )
            )
            WebStarter.with(context).setUrl(CANNOT_CHANGE_URL).start()
        }
        // The clickable range is the last six characters of the formatted text; for a 40-character
        // message that is indices 34 to 39. The text must have at least six characters or setSpan
        // throws, and changing how the string ends changes what is clickable.
        spanString.setSpan(
            Clickable(listener, dialog),
            spanString.length - 6,
            spanString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message4Tv?.text = spanString
        message4Tv?.movementMethod = LinkMovementMethod.getInstance()
        // The dialog is already built at this point. If the activity is finishing, only a platform
        // error event is logged, and neither the dialog nor its exposure event is shown or
        // tracked.
        if (UserUtils.isContextActivityFinished(context)) {
            UbtUtil.addPlatformCustomEvent("change_bind_mobile_error", null)
            return
        }
        dialog.show()
        HiUBT.getInstance().trackEvent(
            ExposeEvent(
                "usr",
                "usr_AlipayLogin_Check_Code",
                "usr_cannot_change_window",
                "usr_cannot_change_window",
                1
            )
        )
    }

    /**
     * Dialog for response code 7003 with cancel and continue buttons. Its parameters are kept only
     * so the continue button can call onChangeBindNewMobile again with the same arguments,
     * including the ZmFree flag.
     */
    private fun showNotCivilianDialog(
        request: BindMobileForOffLineAction,
        oldMobile: String?,
        oldMobileCode: String?,
        aliMobile: String?,
        showZmxyFreeDialog: Boolean
    ) {
        val maskPhone = UserUtils.maskPhone(aliMobile)
        val dialogContentView = View.inflate(context, R.layout.dialog_context_change_phone, null)
        val message4Tv = dialogContentView?.findViewById<TextView>(R.id.login_civilian_hint)
        val dialog = HMUIDialogHelper.ContentViewBuilder(context)
            .setContentView(dialogContentView)
            .setButton(IDialogContentProvider.ButtonParams().apply {
                text = getString(R.string.cancel)
                type = 1
                // Cancel only records the click and closes the dialog; nothing is resent and the
                // screen stays open.
                clickListener = View.OnClickListener {
                    HiUBT.getInstance().trackEvent(
                        ClickButtonEvent(
                            "usr",
                            "usr_AlipayLogin_Check_Code",
                            "usr_can_change_window_cannel"
                        )
                    )
                    HMUIDialogHelper.dismissDialog(it)
                }
            })
            .setButton(IDialogContentProvider.ButtonParams().apply {
                text = getString(R.string.easybike_pay_continue)
                type = 0
                clickListener = View.OnClickListener {
                    HiUBT.getInstance().trackEvent(
                        ClickButtonEvent(
                            "usr",
                            "usr_AlipayLogin_Check_Code",
                            "usr_can_change_window_continue"
                        )
                    )
                    // Retrying with continueBindMobile set tells the server the user accepted the
                    // warning; this re-enters onChangeBindNewMobile with the same request object,
                    // so the flag stays set for any later retry. The dialog is dismissed first.
                    HMUIDialogHelper.dismissDialog(it)
                    request.continueBindMobile = true
                    onChangeBindNewMobile(
                        request,
                        oldMobile,
                        oldMobileCode,
                        aliMobile,
                        showZmxyFreeDialog
                    )
                }
            })
            .create()
        val span = getString(R.string.login_not_civilian_hint, maskPhone)
        val spanString = SpannableString(span)
        val listener = View.OnClickListener {
            HiUBT.getInstance().trackEvent(
                ClickButtonEvent(
                    "usr",
                    "usr_AlipayLogin_Check_Code",
                    "usr_can_change_window_plan"
                )
            )
            WebStarter.with(context).setUrl(CHANGE_PLAN_URL).start()
        }
        // This link stops one character before the end of the text; for a 40-character message the
        // span covers indices 31 to 38 and the last character stays plain. The message must have
        // at least nine characters.
        spanString.setSpan(
            Clickable(listener, dialog),
            spanString.length - 9,
            spanString.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message4Tv?.text = spanString
        message4Tv?.movementMethod = LinkMovementMethod.getInstance()
        if (UserUtils.isContextActivityFinished(context)) {
            UbtUtil.addPlatformCustomEvent("change_bind_mobile_error", null)
            return
        }
        dialog.show()

        // 打点曝光
        HiUBT.getInstance().trackEvent(
            ExposeEvent(
                "usr",
                "usr_AlipayLogin_Check_Code",
                "usr_can_change_window",
                "usr_can_change_window",
                1
            )
        )
    }

    /**
     * Only request goes to the server. phone appears in the failure log, and phone, helloMobile
     * and aliMobile otherwise just flow into the dialogs so that a retry can pass them back
     * unchanged.
     */
    private fun onChangeBindNewMobile(
        request: BindMobileForOffLineAction,
        phone: String?,
        helloMobile: String?,
        aliMobile: String?,
        isNeedCheckZmFree: Boolean
    ) {
        view.showLoading()
        coroutine.launch {
            val response = UserNetClient.instance
                .createPlatformService(ChangeMobileService::class.java)
                .bindMobileForOffLine(request)
                .await()
            // Loading is hidden as soon as any response arrives, before branching, so no dialog or
            // failure appears under the spinner. A response that is neither a success nor an API
            // failure gets no further handling.
            view.hideLoading()
            if (response.isSuccess()) {
                Logger.warn("Login bindMobileForOffLine success , mobile:${request.mobile}")
                // A success without data is reported as code -1 with the network error text. With
                // data, saving has to come first, because both the socket start and the success
                // handling read the merged login it returns.
                response.data?.let { loginResp ->
                    saveLoginInfo(loginResp, request.mobile).let { loginInfo ->
                        connectNetworking(loginInfo)
                        showChangeSuccess(loginInfo, isNeedCheckZmFree)
                    }
                } ?: onFailed(-1, context.resources.getString(R.string.network_error))
            } else if (response.isApiFailed()) {
                Logger.warn("Login bindMobileForOffLine fail ,  mobile:$phone,code:${response.code},msg:${response.msg}")
                // Codes 7002 and 7003 open the two hint dialogs instead of reporting a failure;
                // every other code goes to onFailed with the server's message.
                when (response.code) {
                    7002 -> showCivilianHintDialog(aliMobile)
                    7003 -> showNotCivilianDialog(
                        request,
                        phone,
                        helloMobile,
                        aliMobile,
                        isNeedCheckZmFree
                    )
                    else -> onFailed(response.code, response.msg)
                }
            }
        }
    }

    /**
     * Sends its four arguments unchanged as a NewCancelRebindNoticeAction. On success it saves and
     * reconnects like the other path, but finishes the view directly, with no toast, broadcast or
     * ZmFree check. Every API failure code, 7002 and 7003 included, goes straight to onFailed.
     */
    private fun onChangeBindOldMobile(
        bindPhone: String?,
        code: String?,
        encryptUid: String?,
        needRebindMobile: String?
    ) {
        view.showLoading()
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(ChangeMobileService::class.java)
                .newCancelRebindNotice(
                    NewCancelRebindNoticeAction(
                        bindPhone, code, encryptUid, needRebindMobile
                    )
                ).await()
            view.hideLoading()
            if (response.isSuccess()) {
                Logger.warn("Login bindMobileForOffLine success , mobile:$bindPhone,aliMobile:$needRebindMobile")
                // As in onChangeBindNewMobile, a success without data is reported as code -1.
                response.data?.let { loginResp ->
                    connectNetworking(saveLoginInfo(loginResp, bindPhone))
                    view.finish()
                } ?: onFailed(-1, context.resources.getString(R.string.network_error))
            } else if (response.isApiFailed()) {
                Logger.warn("Login bindMobileForOffLine fail , mobile:$bindPhone,aliMobile:$needRebindMobile,code:${response.code},msg:${response.msg}")
                onFailed(response.code, response.msg)
            }
        }
    }

    /**
     * Passes oldMobile on as the request's encryptUid and oldMobileCode as its needRebindMobile.
     */
    override fun bindNewMobile(
        bindPhone: String?,
        bindCode: String?,
        oldMobile: String?,
        oldMobileCode: String?
    ) {
        onChangeBindOldMobile(bindPhone, bindCode, oldMobile, oldMobileCode)
    }

    /**
     * The request is built from bindPhone, oldMobileCode and guId only. bindCode and oldMobile
     * reach onChangeBindNewMobile as helloMobile and aliMobile, and aliMobile is masked into the
     * dialogs. Each call creates a new request object, and in this class continueBindMobile is set
     * only by the dialog's continue retry.
     */
    override fun bindNewMobileWithFlag(
        bindPhone: String?,
        bindCode: String?,
        oldMobile: String?,
        oldMobileCode: String?,
        guId: String?,
        showZmxyFreeDialog: Boolean
    ) {
        val action = BindMobileForOffLineAction(bindPhone, oldMobileCode, guId)
        onChangeBindNewMobile(
            action,
            bindPhone,
            bindCode,
            oldMobile,
            showZmxyFreeDialog
        )
    }
}
