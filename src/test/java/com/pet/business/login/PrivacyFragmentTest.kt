package com.pet.business.login

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyFragmentTest {
    private lateinit var fragment: PrivacyFragment
    private val results = mutableListOf<Boolean>()

    @Before
    fun showPrivacy() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = PrivacyFragment()
        fragment.setPrivacyResult { results.add(it) }
        fragment.show(activity.supportFragmentManager, "PrivacyFragment")
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun agreeReportsConsentAndCloses() {
        val dialog = fragment.dialog!!
        assertTrue(dialog.isShowing)
        // the privacy page cannot be backed or touched away
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)

        fragment.requireView().findViewById<TextView>(R.id.agree).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true), results)
        assertFalse(fragment.isAdded)
    }

    @Test
    fun refusingAsksAgainBeforeReporting() {
        fragment.requireView().findViewById<TextView>(R.id.disagree).performClick()
        assertTrue(results.isEmpty())
        val next = ShadowDialog.getLatestDialog()
        assertNotNull(next)
        assertTrue(next.isShowing)
        val content = next.findViewById<TextView>(R.id.content_tv)
        assertTrue(content.text.contains("法律条款及隐私协议"))

        next.findViewById<View>(R.id.sign_out_tv).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false), results)
        assertFalse(next.isShowing)
    }

    @Test
    fun agreeingOnTheSecondAskStillConsents() {
        fragment.requireView().findViewById<TextView>(R.id.disagree).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agreement_tv).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true), results)
    }
}
