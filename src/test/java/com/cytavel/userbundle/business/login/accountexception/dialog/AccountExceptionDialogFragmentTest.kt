package com.cytavel.userbundle.business.login.accountexception.dialog

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hello.pet.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountExceptionDialogFragmentTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showInOpensTheAccountExceptionDialogWithBothChoices() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AccountExceptionDialogFragment()

        fragment.showIn(activity.supportFragmentManager)

        val dialog = fragment.dialog!!
        assertTrue(dialog.isShowing)
        val shown = texts(dialog.window!!.decorView)
        assertTrue(shown.contains(activity.getString(R.string.user_str_account_exception_title)))
        assertTrue(shown.contains(activity.getString(R.string.user_str_account_continue_login_text)))
        assertTrue(shown.contains(activity.getString(R.string.user_str_account_use_new_account_text)))
    }
}
