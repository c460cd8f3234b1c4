package com.cytavel.middle.securitycenter.activity

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cytavel.middle.securitycenter.dialog.AutoShareTimePickDialog
import com.cytavel.middle.securitycenter.entity.EmergencyContact
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

// Adding an emergency contact (the confirm button's rule, a wrong number refused before any
// request) and the auto-share time picker's answer.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmergencyContactRulesTest {

    private fun openAdd(): AddEmergencyContactActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AddEmergencyContactActivity.startActivityForResult(caller, 1, arrayListOf(EmergencyContact("甲", "13800000000")))
        return Robolectric.buildActivity(AddEmergencyContactActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun confirmNeedsANameAndElevenDigitsAndAWrongNumberIsRefused() {
        val activity = openAdd()
        val confirm = activity.findViewById<View>(R.id.tvConfirm)
        activity.findViewById<EditText>(R.id.etPhone).setText("1280000000")
        activity.findViewById<EditText>(R.id.etName).setText("乙")
        assertFalse(confirm.isEnabled)
        activity.findViewById<EditText>(R.id.etPhone).setText("12800000000")
        assertTrue(confirm.isEnabled)
        activity.findViewById<EditText>(R.id.etName).setText("  ")
        assertFalse(confirm.isEnabled)

        activity.findViewById<EditText>(R.id.etName).setText("乙")
        confirm.performClick()

        assertTrue(texts(ShadowToast.getLatestToast()?.view)
            .contains(activity.getString(R.string.sc_add_emergency_contact_phone_illegal)))
        assertFalse(activity.isFinishing)
    }

    private fun pick(start: String, end: String): Pair<String, String>? {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var picked: Pair<String, String>? = null
        val dialog = AutoShareTimePickDialog.newInstance(start, end)
        dialog.onTimeSelected = { s, e -> picked = s to e }
        dialog.show(host.supportFragmentManager)
        host.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        dialog.requireView().findViewById<View>(R.id.tvAdd).performClick()
        return picked
    }

    @Test
    fun thePickerAnswersItsRangeAndTheSameStartAndEndMeansAllDay() {
        assertEquals("21:00" to "06:00", pick("21:00", "06:00"))
        assertEquals("00:00" to "24:00", pick("08:00", "08:00"))
    }
}
