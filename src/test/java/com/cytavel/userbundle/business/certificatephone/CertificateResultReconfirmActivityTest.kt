package com.cytavel.userbundle.business.certificatephone

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import com.hello.pet.R
import java.util.Calendar
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CertificateResultReconfirmActivityTest {

    private fun pickers(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pickers(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theValidityPickerOffersYearsAfterThisOne() {
        val photo = Robolectric.buildActivity(Activity::class.java).setup().get()
        CertificateResultReconfirmActivity.start(photo, "front", "back", "张三", "110101199001011234", "2030.01.01")
        val intent = shadowOf(photo).nextStartedActivity
        val activity = Robolectric.buildActivity(CertificateResultReconfirmActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.select_time_line).performClick()
        // ButterKnife's click debouncer is process-wide: it takes clicks again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle()

        // an ID card stays valid for years, so its expiry date lies ahead
        val year = pickers(ShadowDialog.getLatestDialog().window!!.decorView).first()
        assertTrue(year.maxValue > Calendar.getInstance().get(Calendar.YEAR))
    }
}
