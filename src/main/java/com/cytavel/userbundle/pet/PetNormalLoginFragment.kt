/*
 * Drives a phone-number login screen. It wires click, text, focus and keyboard listeners onto the
 * inflated layout, and it enables the login button once the entered number has eleven characters.
 * Login, protocol and captcha actions go to a PetNormalLoginPresenterImpl that is built lazily
 * with this fragment as its view. Layout lookups go through view?.findViewById each time, so the
 * handlers only work between onViewCreated and onDestroyView. Module config read during setup
 * decides whether the problem link and the other-login row appear, and keyboard callbacks scroll
 * the form so the agreement text stays above the keyboard.
 */
package com.cytavel.userbundle.pet

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.ads.utils.DpUtils
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.util.spannablestring.CustomLinkMovementMethod
import com.cytavel.router.HelloRouter
import com.cytavel.user.service.actions.model.UserModuleInitConfig
import com.cytavel.userbundle.business.login.swipecaptcha.view.SwipeCaptchaDialogFragment
import com.cytavel.userbundle.business.login.view.InputMethodLayout
import com.cytavel.userbundle.pet.presenter.PetNormalLoginPresenter
import com.cytavel.userbundle.pet.presenter.PetNormalLoginPresenterImpl
import com.cytavel.userbundle.utils.UserModuleConfigInstance
import com.cytavel.userbundle.widget.SplitNumberEditText

/**
 * Implements its own listener interfaces, so this one instance receives the text, click, focus,
 * keyboard and split-key callbacks and also serves as the presenter's view.
 */
class PetNormalLoginFragment : BaseFragment(), TextWatcher, View.OnClickListener, View.OnFocusChangeListener, InputMethodLayout.KeyboardsChangeListener, PetNormalLoginPresenter.View, SplitNumberEditText.OnSplitEditKeyListener {
    /**
     * Pixels scrolled up when the keyboard opens; the value is kept at zero or above.
     */
    private var scrollOffset = 0
    private var initConfig: UserModuleInitConfig? = null
    /**
     * Lazy, so requireContext runs only on first use; it throws if the fragment is not yet
     * attached at that point.
     */
    private val presenter: PetNormalLoginPresenterImpl by lazy { PetNormalLoginPresenterImpl(requireContext(), this) }
    /**
     * Source of keyboard state changes; its listener is set in initViews, and it is released in
     * onDestroyView.
     */
    private val methodLayout: InputMethodLayout by lazy { InputMethodLayout(activity) }
    /**
     * Shared by every branch of onClick to drop rapid repeat taps.
     */
    private val doubleTapCheck = DoubleTapCheck()
    private val swipeCaptchaFragment by lazy { SwipeCaptchaDialogFragment() }

    /**
     * Only registers the presenter; the views are wired later in onViewCreated, once view is set.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        setPresenter(presenter)
    }

    override fun getContentViewId(): Int = R.layout.login_pet_normal_login_type

    /**
     * Runs from onViewCreated so that view is non-null; the lookups marked !! require those IDs to
     * exist in the layout.
     */
    private fun initViews() {
        view?.findViewById<ImageView>(R.id.loginBackIv)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.loginTv)!!.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.loginCloseIv)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.login_setting)?.setOnClickListener { v -> openSettings(this, v) }
        view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)!!.addTextChangedListener(this)
        view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)!!.setOnSplitEditKeyListener(this)
        view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)!!.onFocusChangeListener = this
        view?.findViewById<ImageView>(R.id.phoneEdtClearIv)!!.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.protocolRl)!!.setOnClickListener(this)
        //true显示导流列表  false不显示两个导流处   底层默认显示
        initConfig = UserModuleConfigInstance.config
        // A null config leaves both sections visible, since only an explicit false hides them.
        if (initConfig?.useLoginProblemView == false) {
            view?.findViewById<TextView>(R.id.tv_login_problems)?.visibility = View.GONE
        }
        if (initConfig?.useAliPayLogin == false) {
            view?.findViewById<View>(R.id.moreTypeLl)?.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.tv_login_problems)!!.setOnClickListener(this)
        val loginTv = view?.findViewById<TextView>(R.id.loginTv)!!
        loginTv.text = this.resources.getText(R.string.user_login_button_verification_code_hint)
        setupAgreementText()
        // Routes keyboard state changes to onKeyBoardStateChange.
        methodLayout.setKeyboardStateListener(this)
    }

    private fun setupAgreementText() {
        // The text is 19 characters long, so span 7 to 13 covers 《用户协议》 and span 13 to 19 covers
        // 《隐私政策》; any change to the text means recomputing both ranges.
        val spannableString = SpannableStringBuilder("我已阅读并同意《用户协议》《隐私政策》")

        // Each span passes its own link string to presenter.loginByCaptcha when tapped.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.loginByCaptcha("https://m.app.example/mf/spa/u_nyajbn/latest/MA2303134012569897978038385.html?activityCode=MA2303134012569897978038385")
            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.loginByCaptcha("https://m.app.example/mf/spa/u_nyajbn/latest/MA2303134012569897978038385.html?activityCode=MA2303134012569897978038385&citycode=021&adcode=021")
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        view?.findViewById<TextView>(R.id.agreementTv)?.apply {
            // A movement method is needed for taps on a ClickableSpan to reach its onClick.
            movementMethod = CustomLinkMovementMethod.getInstance()
            text = spannableString
            setLinkTextColor(Color.parseColor("#1993FF"))
        }
    }

    fun onLoginSuccess() {

    }

    override fun afterTextChanged(s: Editable?) {


    }

    override fun onSplitEditKey(v: View?, keyCode: Int, event: KeyEvent?) {

    }

    /**
     * Resets the size before each edit; onTextChanged then sets 16 or 18 depending on whether the
     * field is empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)?.textSize = 16f
    }

    override fun showCaptcha(background: Bitmap, slider: Bitmap, y: Int) {
        // Passes the slider before the background, plus the presenter's checkSwipeCaptcha and
        // showSwipeCaptcha as callbacks for the dialog; nothing is shown when the fragment has no
        // activity.
        activity?.let { swipeCaptchaFragment.showCaptcha(it, slider, background, y, presenter::checkSwipeCaptcha, presenter::showSwipeCaptcha) }
    }

    override fun showProtocolCheckIcon(resId: Int) {
        view?.findViewById<ImageView>(R.id.protocolCheckIv)?.setImageResource(resId)
    }

    override fun onClick(v: View?) {
        // Ignores the click when the shared check reports a repeat tap.
        if (!doubleTapCheck.checkNotDoubleTap()) {
            return
        }
        when {
            v == view?.findViewById<View>(R.id.loginBackIv) -> {
                finish()
            }

            v == view?.findViewById<View>(R.id.loginCloseIv) -> {
                finish()

            }

            v == view?.findViewById<View>(R.id.loginTv) -> {
                // Sends the split text trimmed, or an empty string when the field cannot be found.
                presenter.loginByMobile(view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)?.getSplitText()?.trim() ?: "")

            }

            v == view?.findViewById<View>(R.id.phoneEdtClearIv) -> {
                // Clearing the text fires onTextChanged, which disables the login button and hides
                // this clear icon.
                view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)!!.setText("")
            }

            v == view?.findViewById<View>(R.id.protocolRl) -> {
                presenter.login()
            }
        }

    }

    override fun finish() {
        // Closes the host activity; nothing happens if mActivity is null.
        mActivity?.finish()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Works on getSplitText rather than the raw text, so the length check sees the value as
        // that method returns it.
        val inputPhone = view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)?.getSplitText() ?: ""
        view?.findViewById<TextView>(R.id.loginTv)?.apply {
            // Example: with ten characters the button stays disabled with white text; the eleventh
            // character enables it with black text and the checked background.
            if (inputPhone.length == phoneLength) {
                isEnabled = true
                setTextColor(resources.getColor(R.color.black))
                background = resources.getDrawable(R.drawable.login_phone_btn_checked_gradual)
            } else {
                isEnabled = false
                setTextColor(resources.getColor(R.color.white))
                background = resources.getDrawable(R.drawable.login_phone_check_button)
            }
        }

        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        view?.findViewById<ImageView>(R.id.phoneEdtClearIv)?.visibility = if (inputPhone.isEmpty()) View.INVISIBLE else View.VISIBLE
        view?.findViewById<SplitNumberEditText>(R.id.mobilePhoneEdt)?.textSize = if (inputPhone.isEmpty()) 16f else 18f
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {

    }

    override fun onKeyBoardStateChange(state: Int, keyboardHeight: Int, displayHeight: Int) {
        // Returns before any lookup when one of the three views is missing, so the !! lookups
        // below find their views.
        if (view?.findViewById<View>(R.id.scrollView) == null || view?.findViewById<View>(R.id.agreementTv) == null || view?.findViewById<View>(R.id.moreTypeLl) == null) {
            return
        }
        var location = IntArray(2)
        // location[1] is the top of the agreement text in window coordinates.
        view?.findViewById<TextView>(R.id.agreementTv)!!.getLocationInWindow(location)
        when (state) {
            // -3: hide the other login types and scroll the agreement text into view
            -3 -> {
                view?.findViewById<View>(R.id.moreTypeLl)!!.visibility = View.GONE
                // Example: with the top at 1500, a height of 40, 16dp converted to 48 pixels and a
                // display height of 1400, the offset is 188, so the form scrolls up 188 pixels.
                scrollOffset = location[1] + view?.findViewById<TextView>(R.id.agreementTv)!!.height + DpUtils.dip2px(16f) - displayHeight
                // A negative value means the text already ends above the display height, so no
                // scroll happens.
                if (scrollOffset <= 0) scrollOffset = 0

                if (scrollOffset > 0) {
                    view?.findViewById<ScrollView>(R.id.scrollView)!!.scrollBy(0, scrollOffset)
                }
            }

            // -2: scroll back to the top
            -2 -> {
                // The scroll back always happens; the early return below skips only the visibility
                // step.
                view?.findViewById<ScrollView>(R.id.scrollView)!!.scrollTo(0, 0)
                if (initConfig?.useAliPayLogin == false) {
                    return
                }
                view?.findViewById<View>(R.id.moreTypeLl)!!.visibility = View.VISIBLE

            }

            else -> {
                // Other states also hide the other-login row, unless the config has already hidden
                // it.
                if (initConfig?.useAliPayLogin == false) {
                    return
                }
                view?.findViewById<View>(R.id.moreTypeLl)!!.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews needs view, which is non-null only from this point on.
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the keyboard state source together with the view it reports on.
        methodLayout.onDestroy()
    }


    companion object {

        /**
         * Length the split phone text must reach before login is enabled.
         */
        const val phoneLength = 11
        const val fromTokenInValidKey = "isFromTokenInValid"
        const val backIconVisibleKey = "isBackIconVisible"
        const val petSettingPath = "/pet/setting"
        /**
         * Starts a router request for petSettingPath using the fragment's context.
         */
        private fun openSettings(fragment: PetNormalLoginFragment, view: View) {
            HelloRouter.createPathRequest(fragment.context, petSettingPath).start()
        }
    }
}
