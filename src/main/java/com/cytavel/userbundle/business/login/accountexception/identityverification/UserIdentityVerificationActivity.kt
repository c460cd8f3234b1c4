/*
 * Runs an identity check in one of two modes: name plus ID card, or mobile number plus ID card.
 * The mode comes from the presenter after it reads the launch intent. A shared text watcher and a
 * focus listener keep the clear icons, the select button and the Next button in step with the
 * inputs. Taps send requests to the presenter, which answers through the View callbacks. An
 * account picked on the account list comes back through onActivityResult and fills the phone
 * field. The screen is pushed onto LoginStackManager in init and removed from it in finish.
 */
package com.cytavel.userbundle.business.login.accountexception.identityverification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.business.login.accountexception.identityverification.presenter.UserIdentityVerificationPresenter
import com.cytavel.userbundle.business.login.accountexception.identityverification.presenter.UserIdentityVerificationPresenterImpl
import com.cytavel.userbundle.business.login.accountexception.retrieveaccount.RetrieveAccountActivity
import com.cytavel.userbundle.business.login.accountexception.retrieveaccount.model.AccountDesensitizationInfo
import com.cytavel.userbundle.business.login.stackmanager.LoginStackManager
import com.cytavel.userbundle.utils.UserUtils
import com.cytavel.userbundle.widget.SplitNumberEditText
import kotlinx.android.synthetic.main.user_view_identity_verification.*

class UserIdentityVerificationActivity : BaseBackActivity(), View.OnClickListener,
        UserIdentityVerificationPresenter.View {

    // Only TYPE_MOBILE is tested in afterTextChanged, and only TYPE_NAME in onClick, so any other
    // type value is checked with the name rules but submitted with the phone value.
    companion object {
        const val TYPE_KEY = "key_identity_verification_type"
        const val USER_PHONE_KEY = "key_identity_verification_user_phone"
        const val LOGIN_TYPE_KEY = "key_identity_verification_login_type"

        //姓名登录
        const val TYPE_NAME = 1

        //手机号
        const val TYPE_MOBILE = 2

        /**
         * Every extra in the bundle is copied onto the launch intent unchanged.
         */
        @JvmStatic
        fun start(context: Context, bundle: Bundle) {
            context.startActivity(
                Intent(context, UserIdentityVerificationActivity::class.java)
                    .apply { putExtras(bundle) }
            )
        }
    }

    // Stays 0 until init reads it from the presenter, so the text watcher must not fire before
    // then.
    private var verificationType: Int = 0
    // Lazy, so the presenter is built on first use in init, when the activity already exists and
    // can be passed as both context and view.
    private val presenter = lazy { UserIdentityVerificationPresenterImpl(this, this) }
    // Set only by onActivityResult. A result with no data sets it back to null.
    private var selectedAccount: AccountDesensitizationInfo? = null
    private var lastIdCard: String = ""
    private var encryptUid = ""

    // handleIntent must run before getVerifyType, and the type must be known before bindListeners
    // attaches the watcher that reads it.
    override fun init() {
        super.init()
        UserUtils.initTransparentStatusBar(this, "identity_verification")

        setPresenter(presenter.value)
        presenter.value.handleIntent(intent)
        verificationType = presenter.value.getVerifyType()
        bindListeners()
        LoginStackManager.getInstance().pushActivity(this)
    }

    override fun getContentView(): Int = R.layout.user_view_identity_verification

    override fun isTintStatusBar(): Boolean = false

    private fun bindListeners() {
        header_back_iv?.visibility = View.VISIBLE
        setPhoneTextSize(false)
        phoneEdtClearIv.setOnClickListener(this)
        idCardEdtClearIv.setOnClickListener(this)
        nameEdtClearIv.setOnClickListener(this)
        nextTv.setOnClickListener(this)
        header_back_iv?.setOnClickListener(this)
        selectTv.setOnClickListener(this)
        problemTv.setOnClickListener(this)
        mobilePhoneEdt.addTextChangedListener(textWatcher)
        nameEdt.addTextChangedListener(textWatcher)
        mobilePhoneEdt.onFocusChangeListener = focusChangeListener
        idCardEdt.addTextChangedListener(textWatcher)
        idCardEdt.onFocusChangeListener = focusChangeListener
        // After a 200 ms delay the ID card field takes focus and the soft keyboard is forced open.
        idCardEdt.postDelayed({
            showKeyboard(idCardEdt)
        }, 200)
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val mobile = mobilePhoneEdt.splitText
            val idCard = idCardEdt.splitText
            val name = nameEdt.text.toString()

            // In mobile mode "13800000000" (11 characters) plus any ID enables Next, while a
            // 10-digit number does not. Name mode ignores the phone field.
            val nextIsEnable = if (verificationType == TYPE_MOBILE) {
                mobile.isNotBlank() && mobile.length == 11 && idCard.isNotBlank()
            } else {
                name.isNotBlank() && idCard.isNotBlank()
            }

            //更新所有输入框的叉显示的显示隐藏
            updateClearIcon(nameEdt, name, nameEdtClearIv)
            // Besides the icon, this call resizes the phone text through updateClearIcon.
            updateClearIcon(mobilePhoneEdt, mobile, phoneEdtClearIv)
            updateClearIcon(idCardEdt, idCard, idCardEdtClearIv)
            updateSelectVisibility(idCard, selectTv)

            //下一步是否可点
            nextTv.isEnabled = nextIsEnable
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    // Any focus change refreshes both split fields, whichever view changed. The name field has no
    // focus listener, so its icon changes only on text edits.
    private val focusChangeListener = View.OnFocusChangeListener { _, _ ->
        updateSplitClearIcon(mobilePhoneEdt, phoneEdtClearIv)
        updateSplitClearIcon(idCardEdt, idCardEdtClearIv)
    }

    private fun showKeyboard(textView: EditText?) {
        textView?.apply {
            isFocusableInTouchMode = true
            isFocusable = true
            requestFocus()
            (context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
                toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
            }
        }
    }

    private fun hideKeyboard(textView: EditText?) {
        textView?.apply {
            (context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
                hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    //更新尾部clear区域的显示与隐藏
    private fun updateClearIcon(textView: EditText?, value: String?, icon: ImageView) {
        // INVISIBLE keeps the icon's space in the layout. An icon shows only when its field has
        // text and has focus.
        icon.visibility =
            if (EmptyUtils.isNotEmpty(value) && textView != null && textView.isFocused) View.VISIBLE else View.INVISIBLE
        if (icon == phoneEdtClearIv) {
            setPhoneTextSize(EmptyUtils.isNotEmpty(value))
        }
    }

    private fun updateSplitClearIcon(textView: SplitNumberEditText?, icon: ImageView) {
        icon.visibility =
            if (textView?.isFocused == true && EmptyUtils.isNotEmpty(textView.splitText)) View.VISIBLE else View.INVISIBLE
    }

    //更新selectTv的显示与隐藏
    private fun updateSelectVisibility(value: String?, select: TextView) {
        // GONE drops the button from the layout, unlike the clear icons.
        select.visibility = if (EmptyUtils.isNotEmpty(value)) View.VISIBLE else View.GONE
    }

    //设置输入框文字大小
    private fun setPhoneTextSize(hasText: Boolean) {
        // 20 sp while the phone field holds text, 16 sp when it is empty.
        mobilePhoneEdt.setTextSize(if (hasText) 20.0f else 16.0f)
    }

    fun noop() {}

    override fun showAccountList(accountList: List<AccountDesensitizationInfo>?, erroMsg: String?) {
        if (accountList.isNullOrEmpty()) {
            HMUIToast.toast(this, if(erroMsg.isNullOrEmpty()) getString(R.string.user_retrieve_account_no_data) else erroMsg)
        } else {
            // A non-empty list that is not an ArrayList is sent as an empty ArrayList.
            RetrieveAccountActivity.launch(this, accountList as? ArrayList<AccountDesensitizationInfo> ?: ArrayList())
        }
    }

    // Shows the phone row and hides the name row. showVerifyResult does the reverse.
    override fun showVerifyPage() {
        phoneRl.visibility = View.VISIBLE
        nameRl.visibility = View.GONE
    }

    override fun showVerifyResult() {
        phoneRl.visibility = View.GONE
        nameRl.visibility = View.VISIBLE
    }

    // The stack entry is removed by simple class name after the base finish runs.
    override fun finish() {
        super.finish()
        LoginStackManager.getInstance().removeActivity(UserIdentityVerificationActivity::class.java.simpleName)
    }

    override fun onDestroy() {
        // Uses the ID card field's window token to hide the keyboard before the base teardown.
        hideKeyboard(idCardEdt)
        super.onDestroy()
        UserUtils.destroyStatusBar(this, "identity_verification")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code and the extra key are those the account-list screen returns with.
        // A mismatch leaves selectedAccount unchanged and the phone field unfilled.
        if (resultCode == Activity.RESULT_OK && requestCode == RetrieveAccountActivity.REQUEST_CODE) {
            // Null data or a missing extra clears any earlier selection. The phone field is filled
            // only in mobile mode.
            selectedAccount = data?.getParcelableExtra<AccountDesensitizationInfo>(RetrieveAccountActivity.EXTRA_SELECTED_ACCOUNT)
            if (verificationType == TYPE_MOBILE) {
                mobilePhoneEdt.setText(selectedAccount?.mobilePhone)
            }
        }
    }

    override fun onClick(v: View) {
        // Taps rejected by doubleTapCheck are dropped before any branch runs. The field is
        // declared below but is set when the activity is built, before any click can arrive.
        if(!doubleTapCheck.checkNotDoubleTap()) return
        if (v == header_back_iv) {
            finish()
        } else if (v == nextTv) {
            val idCard = idCardEdt?.splitText?.trim()?.toString()
            val phoneOrName = when (verificationType) {
                TYPE_NAME -> nameEdt.text.toString().trim()?.toString()
                else -> mobilePhoneEdt?.splitText?.trim()?.toString()
            }

            selectedAccount?.run {
                // The old encryptUid is kept only if the current phone equals the selected
                // account's mobilePhone and the ID equals the one captured at select time.
                // Otherwise it becomes "". The unqualified encryptUid on the right resolves
                // against the account receiver first. With no selected account, the previous value
                // is kept, which starts as "".
                this@UserIdentityVerificationActivity.encryptUid = if (mobilePhoneEdt?.splitText?.trim()?.toString() == mobilePhone
                        && idCard == lastIdCard) encryptUid.toString() else ""
            }
            // A null ID or phone/name is sent as "".
            presenter.value.verifyIdentity(phoneOrName ?: "", encryptUid, idCard ?: "")
        } else if (v == phoneEdtClearIv) {
            mobilePhoneEdt.setText("")
        } else if (v == idCardEdtClearIv) {
            // The select button is hidden at once, without waiting for the watcher.
            idCardEdt.setText("")
            selectTv.visibility = View.GONE
        } else if (v == nameEdtClearIv) {
            nameEdt.setText("")
        } else if (v == selectTv) {
            // The ID sent for the code is stored so that a later Next tap can check it has not
            // changed.
            lastIdCard = idCardEdt.splitText ?: ""
            presenter.value.sendVerifyCode(lastIdCard)
        } else if (v == problemTv) {
            // Opens the help page through WebStarter.
            WebStarter.from(this).setUrl("https://help.example/h5-activity/latest/activity20220310045357698833.html").start()
        }
    }

    private val doubleTapCheck = DoubleTapCheck()

}
