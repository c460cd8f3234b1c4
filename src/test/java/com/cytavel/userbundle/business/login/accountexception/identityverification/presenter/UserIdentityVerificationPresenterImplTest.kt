package com.cytavel.userbundle.business.login.accountexception.identityverification.presenter

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.cytavel.userbundle.business.login.accountexception.retrieveaccount.model.AccountDesensitizationInfo
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// U06: account recovery checks the identity form before it sends anything
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserIdentityVerificationPresenterImplTest {

    private val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private class FormView : UserIdentityVerificationPresenter.View {
        val errors = mutableListOf<String?>()
        var loading = 0
        var page = ""
        override fun showError(msg: String?) { errors += msg }
        override fun showLoading(loadingMsg: String?) { loading++ }
        override fun showLoading() { loading++ }
        override fun hideLoading() {}
        override fun showMessage(msg: String?) {}
        override fun finish() {}
        override fun showVerifyPage() { page = "input" }
        override fun showVerifyResult() { page = "result" }
        override fun showAccountList(accountList: List<AccountDesensitizationInfo>?, erroMsg: String?) {}
    }

    private fun presenterOfType(type: Int, view: FormView) =
        UserIdentityVerificationPresenterImpl(screen, view).apply {
            handleIntent(Intent().putExtra("key_identity_verification_type", type)
                .putExtra("key_identity_verification_user_phone", "13800001111"))
        }

    @Test
    fun phoneTypeAsksForAPhoneThenElevenDigitsThenTheIdNumber() {
        val view = FormView()
        val presenter = presenterOfType(2, view)

        presenter.verifyIdentity("", "", "110101199001011234")
        presenter.verifyIdentity("1380000", "", "110101199001011234")
        presenter.verifyIdentity("13800002222", "", "")

        assertEquals("input", view.page)
        assertEquals(listOf(screen.getString(R.string.user_str_input_hl_phone), screen.getString(R.string.msg_phone_invalid),
            screen.getString(R.string.person_passport_hint)), view.errors)
        assertEquals(0, view.loading)
    }

    @Test
    fun nameTypeAsksForANameAndTakesOneOfAnyLength() {
        val view = FormView()
        val presenter = presenterOfType(1, view)

        presenter.verifyIdentity("", "", "110101199001011234")
        presenter.verifyIdentity("张三", "", "")

        assertEquals("result", view.page)
        assertEquals(listOf(screen.getString(R.string.user_str_input_hl_name), screen.getString(R.string.person_passport_hint)), view.errors)
        assertEquals(0, view.loading)
    }
}
