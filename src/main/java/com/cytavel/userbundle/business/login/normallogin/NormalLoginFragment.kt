/*
 * Drives a phone-number login screen. It binds click, text, focus and key listeners to views in
 * its layout and forwards each user action to a lazily built presenter, which updates the screen
 * through the view callbacks below. Phone edits switch the submit button, clear icon and text
 * size. Keyboard state changes from an InputMethodLayout scroll the form and hide or show the
 * extra login row. One swipe-captcha dialog instance is reused, and a dimmed bottom popup lists
 * login problems; onAttach gives the presenter its context before onViewCreated binds the views.
 */
package com.cytavel.userbundle.business.login.normallogin

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.hello.pet.R
import com.cytavel.ads.utils.DpUtils
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.dialog.EasyBikePopWindow
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.util.spannablestring.CommonClickSpan
import com.cytavel.bundlelibrary.util.spannablestring.CustomLinkMovementMethod
import com.cytavel.bundlelibrary.util.spannablestring.SpannableStringUtil
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.swipecaptcha.view.SwipeCaptchaView
import com.cytavel.user.service.actions.model.UserModuleInitConfig
import com.cytavel.userbundle.business.login.accountexception.loginProblems.adapter.LoginProblemListAdapter
import com.cytavel.userbundle.business.login.accountexception.loginProblems.model.ProblemInfo
import com.cytavel.userbundle.business.login.normallogin.presenter.NormalLoginPresenter
import com.cytavel.userbundle.business.login.normallogin.presenter.NormalLoginPresenterImpl
import com.cytavel.userbundle.business.login.swipecaptcha.view.SwipeCaptchaDialogFragment
import com.cytavel.userbundle.business.login.view.InputMethodLayout
import com.cytavel.userbundle.utils.UserModuleConfigInstance
import com.cytavel.userbundle.utils.UserUbtUtil
import com.cytavel.userbundle.widget.SplitNumberEditText

const val loginRequestCode = 11

/**
 * The fragment implements every listener interface itself, so one instance receives all clicks,
 * text edits, focus changes, key events and keyboard changes and routes each to the presenter.
 */
class NormalLoginFragment : BaseFragment(), TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
    NormalLoginPresenter.View, InputMethodLayout.KeyboardsChangeListener, SplitNumberEditText.OnSplitEditKeyListener {

    /**
     * Pixels the scroll view was moved by the last keyboard change with state -3; it is clamped so
     * it is never negative.
     */
    private var scrollOffset: Int = 0

    /**
     * A single dialog instance is shared by showCaptcha, clearInput and showLoginResult, so their
     * isAdded and dialog checks all refer to the same fragment.
     */
    private val swipeCaptchaLazy = lazy {
        SwipeCaptchaDialogFragment()
    }

    /**
     * Created from the activity on first use in bindViews and destroyed in onDestroyView.
     */
    private val inputMethodLayoutLazy = lazy {
        InputMethodLayout(activity)
    }

    /**
     * requireContext throws when the fragment is detached; the first access happens in onAttach
     * after super.onAttach, when a context exists.
     */
    private val presenterLazy = lazy {
        NormalLoginPresenterImpl(requireContext(), this)
    }

    /**
     * Filters rapid repeat taps before onClick dispatches anything.
     */
    private val doubleTapCheck = DoubleTapCheck()

    override fun getContentViewId(): Int {
        return R.layout.user_view_normal_login_type
    }

    private var moduleConfig: UserModuleInitConfig? = null

    /**
     * Changes the alpha of the whole activity window; showLoginProblems passes 0.6 when the popup
     * opens and the dismiss listener passes 1 to undo it.
     */
    private fun setWindowAlpha(alpha: Float) {
        val lp: WindowManager.LayoutParams = mActivity.window.attributes
        lp.alpha = alpha
        mActivity.window.attributes = lp
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun showLoginProblems(loginProblems: List<ProblemInfo>) {
        // Inflated with no parent, because the popup window supplies the container.
        val view = LayoutInflater.from(context).inflate(R.layout.login_problem_list_pop, null)
        val adapter = context?.let { LoginProblemListAdapter(it, loginProblems) }
        val problemListView = view.findViewById<ListView>(R.id.problem_lv)
        problemListView.setAdapter(adapter)
        // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT values, so the popup is full
        // width and as tall as its list. The dismiss listener restores alpha whether the popup
        // closes by the cancel icon, an outside touch or back.
        val popupWindow = EasyBikePopWindow.PopupWindowBuilder(context).setSize(-1, -2).setContentView(view)
            .setFocusable(true).setOutsideTouchable(true).setDismissListener(PopupWindow.OnDismissListener { setWindowAlpha(1f) })
            .build()
        view.findViewById<ImageView>(R.id.cancel_image).setOnClickListener { popupWindow.dismiss() }
        popupWindow.showAtLocation(mActivity.window.decorView, Gravity.BOTTOM, 0, 0)
        setWindowAlpha(0.6f)
    }

    private fun getPresenter(): NormalLoginPresenter {
        return presenterLazy.value
    }

    private fun getSwipeCaptchaFragment(): SwipeCaptchaDialogFragment {
        return swipeCaptchaLazy.value
    }

    private fun getInputMethodLayout(): InputMethodLayout {
        return inputMethodLayoutLazy.value
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Hands the presenter to the base fragment.
        setPresenter(getPresenter())
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        UserUbtUtil.pageViewOutWithSuffix("usr", LOGIN_PAGE)
    }

    /**
     * getBoolean returns false when the key is missing, so the back icon is hidden unless the
     * caller set it. The page-view event is logged even when there are no arguments.
     */
    override fun onFragmentShow() {
        super.onFragmentShow()
        arguments?.let {
            setBackIconVisible(it.getBoolean("isBackIconVisible"))
            getPresenter().restoreState(it)
        }
        UserUbtUtil.pageViewWithSuffix("usr", LOGIN_PAGE)
    }

    /**
     * A null flag or a missing root view leaves visibility unchanged.
     */
    private fun setBackIconVisible(boolean: Boolean?) {
        boolean?.let {
            val loginBackIv = view?.findViewById<ImageView>(R.id.loginBackIv)
            loginBackIv?.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Runs from onViewCreated. Each !! throws if that id is absent from the layout.
     */
    private fun bindViews() {
        view?.findViewById<ImageView>(R.id.loginBackIv)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.loginTv)!!.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.loginCloseIv)?.setOnClickListener(this)
        view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)!!.addTextChangedListener(this)
        view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)!!.setOnSplitEditKeyListener(this)
        view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)!!.onFocusChangeListener = this
        view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)?.setTextSize(16f)
        view?.findViewById<ImageView>(R.id.phoneEdtClearIv)!!.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.login_ali_iv)!!.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.protocolRl)!!.setOnClickListener(this)
        // The config is cached here because later keyboard handling and the agreement link read
        // it. Only an explicit false hides a view, so a null config keeps both views visible.
        moduleConfig = UserModuleConfigInstance.config
        if (moduleConfig?.useLoginProblemView == false) {
            view?.findViewById<TextView>(R.id.tv_login_problems)?.visibility = View.GONE
        }
        if (moduleConfig?.useAliPayLogin == false) {
            view?.findViewById<View>(R.id.moreTypeLl)?.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.tv_login_problems)!!.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.loginTv)!!.text = resources.getText(R.string.user_login_button_verification_code_hint)
        initAgreementText()
        // Registering the listener is what first creates the InputMethodLayout.
        getInputMethodLayout().setKeyboardStateListener(this)
    }

    /**
     * Builds the agreement text from two string resources. The second segment has a click span
     * that passes the configured protocol link, possibly null, to the presenter's
     * checkPhoneNumber.
     */
    private fun initAgreementText() {
        val ss1 = SpannableStringUtil.getBuilder(resources.getText(R.string.tishi_info_01))
            .setForegroundColor(ContextCompat.getColor(view!!.findViewById<TextView>(R.id.agreementTv).context, R.color.user_color_879099))
            .append(resources.getText(R.string.login_legal_items_hint))
            .setClickSpan(object : CommonClickSpan(context, R.color.tab_color_text_select) {
                override fun onClick(view: View) {
                    getPresenter().checkPhoneNumber(moduleConfig?.loginProtocolLink)
                }
            })
            .setForegroundColor(ContextCompat.getColor(view!!.findViewById<TextView>(R.id.agreementTv).context, R.color.user_color_879099)).create()

        view?.findViewById<TextView>(R.id.agreementTv)?.apply {
            // The custom movement method is what lets the click span receive taps, and the
            // transparent highlight removes the coloured press background.
            movementMethod = CustomLinkMovementMethod.getInstance()
            text = ss1
            highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getPresenter().attachContext(context)
    }

    /**
     * Taps that DoubleTapCheck rejects are dropped. The when branch compares v with views looked
     * up on every call, and a view matching no branch does nothing.
     */
    override fun onClick(v: View?) {
        if (!doubleTapCheck.checkNotDoubleTap())
            return

        when (v) {
            view?.findViewById<View>(R.id.loginBackIv) -> getPresenter().refreshCaptcha()
            view?.findViewById<View>(R.id.loginCloseIv) -> getPresenter().onLoginClick()
            view?.findViewById<View>(R.id.loginTv) -> {
                // The split text is trimmed, or an empty string is sent when the field is missing,
                // and then two click events are logged.
                getPresenter().submitAccount(view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)?.splitText?.trim()?.toString() ?: "")
                val event = ClickButtonEvent(
                    "usr",
                    LOGIN_PAGE,
                    "usr_click_sms"
                )
                HiUBT.getInstance().trackEvent(event)
                UserUbtUtil.clickButtonWithSuffix(
                    "usr", LOGIN_PAGE,
                    CLICK_SMS_EVENT, null
                )
            }
            view?.findViewById<View>(R.id.phoneEdtClearIv) -> getPresenter().onLoginProblemsClick()
            view?.findViewById<View>(R.id.login_ali_iv) -> getPresenter().onProtocolClick()
            view?.findViewById<View>(R.id.protocolRl) -> {
                getPresenter().onAgreementClick()
                UserUbtUtil.clickButtonWithSuffix(
                    "usr", LOGIN_PAGE,
                    PROTOCOL_EVENT, null
                )
            }
            view?.findViewById<View>(R.id.tv_login_problems) -> getPresenter().releaseResources()
        }
    }

    /**
     * Repositions the form for keyboard states reported by InputMethodLayout. Example for state
     * -3: agreementTv top at 1500 px, height 60, 16 dp at density 3 giving 48, displayHeight 1400
     * makes the offset 1500+60+48-1400 = 208, so the view scrolls by 208 px.
     */
    override fun onKeyBoardStateChange(state: Int, keyboardHeight: Int, displayHeight: Int) {
        // Returning when any of the three views is missing keeps the later !! calls from throwing.
        if (view?.findViewById<View>(R.id.scrollView) == null ||
            view?.findViewById<View>(R.id.agreementTv) == null ||
            view?.findViewById<View>(R.id.moreTypeLl) == null
        ) {
            return
        }

        val location = IntArray(2)
        // location[1] is the top y of the agreement text in window coordinates.
        view?.findViewById<TextView>(R.id.agreementTv)!!.getLocationInWindow(location)
        when (state) {
            -3 -> {
                view?.findViewById<View>(R.id.moreTypeLl)!!.visibility = View.GONE
                scrollOffset = location[1] + view?.findViewById<TextView>(R.id.agreementTv)?.height!! + DpUtils.dip2px(16f) - displayHeight
                // With displayHeight 1700 in the example, the offset is -92; it is clamped to 0
                // and no scroll happens.
                if (scrollOffset <= 0) {
                    scrollOffset = 0
                }
                if (scrollOffset > 0) {
                    view?.findViewById<ScrollView>(R.id.scrollView)!!.scrollBy(0, scrollOffset)
                }
            }
            -2 -> {
                // Scrolls back to the top, then shows the extra row again unless Alipay login is
                // explicitly disabled.
                view?.findViewById<ScrollView>(R.id.scrollView)!!.scrollTo(0, 0)
                if (moduleConfig?.useAliPayLogin == false) {
                    return
                }
                view?.findViewById<View>(R.id.moreTypeLl)!!.visibility = View.VISIBLE
            }
            else -> {
                // Any other state leaves the scroll position alone and only restores the row under
                // the same condition.
                if (moduleConfig?.useAliPayLogin == false) {
                    return
                }
                view?.findViewById<View>(R.id.moreTypeLl)!!.visibility = View.VISIBLE
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Resets the size to 16 before each edit; onTextChanged then enlarges it to 20 when there
        // is input.
        view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)?.setTextSize(16f)
    }

    override fun onSplitEditKey(v: View?, keyCode: Int, event: KeyEvent?) {
        getPresenter().handleKeyEvent(event)
    }

    /**
     * splitText is used for the checks below. The login button is enabled only at exactly 11
     * characters, so 10 digits keep it disabled. INVISIBLE keeps the clear icon's space in the
     * layout.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val input: String = view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)?.splitText
                ?: ""
        (view?.findViewById<TextView>(R.id.loginTv))?.isEnabled = input.length == 11
        (view?.findViewById<ImageView>(R.id.phoneEdtClearIv))?.visibility = if (input.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        (view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt))?.setTextSize(if (input.isNotEmpty()) 20f else 16f)
        // count is the number of characters just inserted by this edit.
        getPresenter().handleTabChange(count)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Forwards the phone field's focus state to the presenter.
        getPresenter().setRememberPassword(hasFocus)
    }

    override fun clearInput() {
        // dismiss is called only when the dialog fragment is added.
        if (getSwipeCaptchaFragment().isAdded) {
            getSwipeCaptchaFragment().dismiss()
        }
    }

    override fun showErrorIcon(resId: Int) {
        view?.findViewById<ImageView>(R.id.protocolCheckIv)?.setImageResource(resId)
    }

    /**
     * Does nothing when there is no activity. The observer fills the captcha view at ON_START,
     * when the dialog fragment has its dialog, and show is skipped when the dialog is already
     * added.
     */
    override fun showCaptcha(bgBitmap: Bitmap, swipeBitmap: Bitmap, yOffset: Int) {
        activity?.let {
            getSwipeCaptchaFragment().lifecycle.addObserver(
                LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
                    if (event == Lifecycle.Event.ON_START) {
                        getSwipeCaptchaFragment().dialog?.findViewById<SwipeCaptchaView>(R.id.swipeCaptchaView)?.apply {
                            setBitmap(swipeBitmap, bgBitmap)
                            createCaptcha(yOffset)
                            // The first callback value is passed to selectLoginType, and the
                            // refresh control calls onAliPayLoginClick.
                            setOnCaptchaCallback { value, _ -> getPresenter().selectLoginType(value) }
                            //刷新验证码
                            setOnRefreshClickListener { getPresenter().onAliPayLoginClick() }
                        }
                    }
                })
            if (!getSwipeCaptchaFragment().isAdded) {
                getSwipeCaptchaFragment().show(it.supportFragmentManager)
            }
        }
    }

    fun doNothing() {

    }

    override fun showPhoneError(phone: String) {
        // An empty phone also restores the hint text.
        view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)!!.setText(phone)
        if (phone == "") {
            view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)!!.hint = resources.getString(R.string.login_phone_hint)
        }
    }

    override fun showLoginResult(loginSuccess: Boolean, msg: String) {
        // Acts only while the captcha dialog and its view exist. A blank message shows no error,
        // and success calls onAliPayLoginClick.
        getSwipeCaptchaFragment().dialog?.findViewById<SwipeCaptchaView>(R.id.swipeCaptchaView)?.apply {
            if (msg.isNotBlank()) {
                showErrorView(msg)
            }
            if (loginSuccess) {
                getPresenter().onAliPayLoginClick()
            }
        }
    }

    override fun finish() {
        mActivity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // getInputMethodLayout creates the layout here if it was never created before onDestroy is
        // called.
        getPresenter().onRegisterClick()
        getInputMethodLayout().onDestroy()
    }

    /**
     * Page name and event names passed to the analytics helpers.
     */
    companion object {
        const val LOGIN_PAGE = "user_login"
        const val CLICK_SMS_EVENT = "user_click_sms"
        const val PROTOCOL_EVENT = "user_protocol"
    }

}
