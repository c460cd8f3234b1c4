/*
 * Runs the one-tap quick login screen. onViewCreated wires the views and shows the phone number
 * cached in shared preferences, and when the SDK is initialized it reloads that number in the
 * background. It then builds the carrier agreement text. Clicks and lifecycle events go to a
 * lazily created presenter, which calls back through QuickLoginPresenter.View to show the problem
 * popup, enable the submit button, swap the protocol icon or finish the activity. Showing and
 * hiding the fragment records matching page-view and page-out events.
 */
package com.cytavel.userbundle.business.login.quicklogin

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.dialog.EasyBikePopWindow
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.util.spannablestring.CommonClickSpan
import com.cytavel.bundlelibrary.util.spannablestring.CustomLinkMovementMethod
import com.cytavel.bundlelibrary.util.spannablestring.SpannableStringUtil
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.mobtechauth.utils.MobTechAuthUtil
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.sdkInitComplete.SdkinitCompleteImp
import com.cytavel.user.service.actions.model.UserModuleInitConfig
import com.cytavel.userbundle.business.login.accountexception.loginProblems.adapter.LoginProblemListAdapter
import com.cytavel.userbundle.business.login.accountexception.loginProblems.model.ProblemInfo
import com.cytavel.userbundle.business.login.quicklogin.presenter.QuickLoginPresenter
import com.cytavel.userbundle.business.login.quicklogin.presenter.QuickLoginPresenterImpl
import com.cytavel.userbundle.utils.UserModuleConfigInstance
import com.hello.pet.R
import kotlinx.android.synthetic.main.login_problem_list_pop.view.*
import kotlinx.android.synthetic.main.user_view_quick_login_type.*

class QuickLoginFragment : BaseFragment(), View.OnClickListener, QuickLoginPresenter.View {

    // Lazy because requireContext throws before the fragment is attached; onAttach is the earliest
    // call here that reaches getPresenter, so the presenter is built with a live context.
    private val presenterLazy = lazy { QuickLoginPresenterImpl(requireContext(), this) as QuickLoginPresenter }
    private val doubleTapCheck = DoubleTapCheck()

    // Filled in initViews from UserModuleConfigInstance; stays null if no config was set.
    private var initConfig: UserModuleInitConfig? = null
    // Set by initAgreementText and passed to login; null when no quick-login carrier is detected,
    // in which case the agreement text is not built.
    private var operatorType: String? = null

    private fun getPresenter() = presenterLazy.value

    private fun initViews() {
        loginTv.text = resources.getText(R.string.login_quick_login_submit)
        loginTv.setOnClickListener(this)
        changeLoginTypeTv.setOnClickListener(this)
        loginCloseIv?.setOnClickListener(this)
        login_ali_iv.setOnClickListener(this)
        protocolRl.setOnClickListener(this)
        initConfig = UserModuleConfigInstance.config
        // Comparing with false keeps the view visible when the config or flag is null: null ==
        // false is false, so only an explicit false hides it.
        if (initConfig?.useLoginProblemView == false) {
            tv_login_problems?.visibility = View.GONE
        }
        if (initConfig?.useAliPayLogin == false) {
            moreTypeLl?.visibility = View.GONE
        }
        tv_login_problems?.setOnClickListener(this)
        // The stored phone is reloaded only once the SDK reports it is initialized, and the
        // callback then refreshes the label.
        if (SdkinitCompleteImp.isInitialized()) {
            UserQuickLoginManager.loadPhoneInfo(context) {
                refreshPhoneNumber()
            }
        }
        // The cached number is shown at once; refreshPhoneNumber replaces it if the background
        // load stores a different one.
        quickLoginPhoneTv.text = SPHandle.getInstance(context, "sp_user_login_quick_login").getString("user_login_quick_login_phone")
        initAgreementText()
    }

    /**
     * 获取手机号
     */
    private fun refreshPhoneNumber() {
        // The load callback can run when the fragment has no context; it then does nothing, and
        // the safe calls skip a missing view.
        if (context != null) {
            val phone = SPHandle.getInstance(context, "sp_user_login_quick_login")
                    .getString("user_login_quick_login_phone")
            // Assigns only when the text differs, so an unchanged number does not reset the label.
            if (quickLoginPhoneTv?.text != phone) {
                quickLoginPhoneTv?.text = phone
            }
        }
    }

    private fun initAgreementText() {
        operatorType = MobTechAuthUtil.getQuickLoginPlatformOperatorType(agreementTv.context)
        operatorType?.let {
            // Built in four segments: a grey lead-in, the carrier name formatted by the presenter,
            // the legal-items hint and a grey closing text, with two click spans whose handlers
            // call the presenter.
            val spannableStringBuilder = SpannableStringUtil.getBuilder(resources.getText(R.string.login_quick_login_agreement_first_text))
                    .setForegroundColor(ContextCompat.getColor(agreementTv.context, R.color.user_color_879099))
                    .append(getPresenter().formatPhone(it))
                    .setClickSpan(object : CommonClickSpan(context, R.color.tab_color_text_select) {

                        override fun onClick(widget: View) {
                            // operatorType was non-null when this span was built, because the span
                            // exists only inside the let block, and only initAgreementText assigns
                            // it.
                            getPresenter().checkPhone(operatorType!!)
                        }
                    }).append(resources.getText(R.string.login_legal_items_hint))
                    .setClickSpan(object : CommonClickSpan(context, R.color.tab_color_text_select) {
                        override fun onClick(widget: View) {
                            getPresenter().jumpToRegister()
                        }

                    }).append(resources.getText(R.string.login_quick_login_agreement_end_text))
                    .setForegroundColor(ContextCompat.getColor(agreementTv.context, R.color.user_color_879099))
                    .create()
            agreementTv?.apply {
                // CustomLinkMovementMethod makes the click spans respond to taps, and the
                // transparent highlight hides the default press colour.
                movementMethod = CustomLinkMovementMethod.getInstance()
                text = spannableStringBuilder
                highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.user_view_quick_login_type
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Hands the shared presenter instance to the base fragment.
        setPresenter(getPresenter())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getPresenter().attachContext(context)
    }

    override fun onClick(v: View?) {
        // Taps that DoubleTapCheck treats as a repeat are dropped, so no presenter call runs twice
        // from one quick double tap.
        if (doubleTapCheck.checkNotDoubleTap()) {
            when (v) {
                changeLoginTypeTv -> {
                    getPresenter().sendSms()
                }

                loginCloseIv -> {
                    getPresenter().requestCaptcha()
                }

                loginTv -> {
                    // Logs in with the number currently shown and the detected carrier type, which
                    // may be null.
                    getPresenter().login(quickLoginPhoneTv.text.toString() ,operatorType)
                }

                login_ali_iv -> {
                    getPresenter().clearInput()
                }

                protocolRl -> {
                    getPresenter().switchToPasswordLogin()
                }

                tv_login_problems -> {
                    getPresenter().release()
                }
            }
        }
    }

    fun onLoginStart() {
    }

    override fun finish() {
        mActivity?.finish()
    }

    override fun showProblems(loginProblems: List<ProblemInfo>) {
        // Inflated without a parent; the popup builder sets its size to full width and content
        // height.
        val view = LayoutInflater.from(context).inflate(R.layout.login_problem_list_pop, null)
        // The adapter is null when there is no context, leaving the list empty.
        val adapter = context?.let { context ->
            LoginProblemListAdapter(context, loginProblems)
        }
        view.problem_lv.adapter = adapter
        val problems = EasyBikePopWindow.PopupWindowBuilder(context)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentView(view)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setDismissListener {
                    resetWindowAlpha()
                }.build()
        view.findViewById<ImageView>(R.id.cancel_image).setOnClickListener {
            problems.dismiss()
        }
        problems.showAtLocation(mActivity.window.decorView,
                Gravity.BOTTOM, 0, 0)
        // Dims the activity behind the popup to 60% opacity until dismissal.
        setWindowAlpha(0.6F)
    }

    private fun setWindowAlpha(alpha: Float) {
        // Window attributes are read, changed and written back, because a change to the returned
        // params does not take effect until it is assigned again.
        val params = mActivity.window.attributes
        params.alpha = alpha
        mActivity.window.attributes = params
        // FLAG_DIM_BEHIND is added on every call, including the reset to 1.0, and is never cleared
        // here.
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    private fun resetWindowAlpha() {
        setWindowAlpha(1f)
    }

    override fun setSubmitEnabled(isEnable: Boolean) {
        loginTv.isEnabled = isEnable
    }

    override fun showProtocolCheckIcon(resId: Int) {
        protocolCheckIv?.setImageResource(resId)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().checkAccount()
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        arguments?.let {
            // Bundle.getBoolean returns false for a missing key, so the back icon is hidden unless
            // the caller asks for it.
            setBackIconVisible(it.getBoolean("isBackIconVisible"))
            getPresenter().handleArguments(it)
        }
        // Paired with the PageViewOutEvent in onFragmentHide under the same "usr"/"usr_onecheck"
        // identifiers.
        val viewEvent = PageViewEvent("usr", "usr_onecheck")
        HiUBT.getInstance().trackEvent(viewEvent)
    }

    private fun setBackIconVisible(isVisible: Boolean?) {
        // Only a null value leaves the back icon as it is; true shows it and false removes it from
        // the layout.
        isVisible?.let {
            loginBackIv?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        val viewEvent = PageViewOutEvent("usr", "usr_onecheck")
        HiUBT.getInstance().trackEvent(viewEvent)
    }

}
