package com.cytavel.userbundle.business.autonym.system.presenter

import android.app.Activity
import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView
import com.hello.pet.R
import com.cytavel.userbundle.business.autonym.status.AutonymStatusActivity
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// U30: a real-name submission is checked on the phone before anything is sent.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutonymPresenterImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private val view = RecordingView()
    private val presenter = AutonymPresenterImpl(context, view)

    @Test
    fun emptyNameIsRefused() {
        presenter.onAutonymSubmit("", "110101199001011234")
        assertEquals(listOf(context.getString(R.string.autonym_name_empty)), view.errors)
        assertFalse(view.loading)
    }

    @Test
    fun emptyOrMalformedIdCardIsRefused() {
        presenter.onAutonymSubmit("张三", "")
        presenter.onAutonymSubmit("张三", "11010119900101123")
        assertEquals(
            listOf(context.getString(R.string.autonym_carno_empty), context.getString(R.string.autonym_carno_error)),
            view.errors
        )
        assertFalse(view.loading)
    }

    @Test
    fun statusPageTellsWhetherTheNameWasChanged() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val fast = AutonymFastPresenterImpl(activity, view)
        fast.initData(AutonymFastActivity.openTypeCertStatus, true, null, null, 0, "", "")
        fast.openStatusPage()
        val change = shadowOf(activity).nextStartedActivity
        assertEquals(AutonymStatusActivity::class.java.name, change.component?.className)
        assertTrue(change.getBooleanExtra("isCertStatus", false))

        fast.initData(AutonymFastActivity.openTypeDefault, true, null, null, 0, "", "")
        fast.openStatusPage()
        val first = shadowOf(activity).nextStartedActivity
        assertFalse(first.getBooleanExtra("isCertStatus", true))
    }

    private class RecordingView : AutonymPresenter.View, AutonymFastPresenter.View {
        val errors = mutableListOf<String>()
        var loading = false

        override fun showError(msg: String) {
            errors.add(msg)
        }

        override fun showLoading() {
            loading = true
        }

        override fun hideLoading() {
            loading = false
        }

        override fun showMessage(msg: String) {}
        override fun showSubmitSuccess() {}
        override fun setSubmitEnabled(enabled: Boolean) {}
        override fun showInfo(realName: String, idNumber: String) {}
        override fun finish() {}
        override fun showPersonalAutonymDialog() {}
        override fun showAlert(
            dialogType: Int, title: CharSequence?, message: CharSequence?, positiveTitle: String?,
            negativeTitle: String?, confirmListener: CustomerAlertView.OnConfirmListener?,
            cancelListener: CustomerAlertView.OnCancelListener?
        ) {}

        override fun showAlert(
            dialogType: Int, title: CharSequence?, message: CharSequence?, positiveTitle: String?,
            negativeTitle: String?, confirmListener: CustomerAlertView.OnConfirmListener?,
            cancelListener: CustomerAlertView.OnCancelListener?, dismissListener: CustomerAlertView.OnDismissListener?
        ) {}
    }
}
