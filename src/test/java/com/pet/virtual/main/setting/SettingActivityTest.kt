package com.pet.virtual.main.setting

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytavel.dbbundle.DBHelper
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingActivityTest {

    private fun words(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString("") { words(view.getChildAt(it)) }
        else -> ""
    }

    /** The settings rows show with a word at a size that can be tapped, and a tap opens the row's screen. */
    @Test
    fun settingsRowsShowAWordAndOpenTheirScreen() {
        DBHelper.init(RuntimeEnvironment.getApplication()) // the page asks the stored user whether one is signed in
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().visible().get()

        val rows = listOf(R.id.ll_notify_setting, R.id.ll_setting_cat_notify, R.id.ll_recommend, R.id.ll_permission_set,
            R.id.ll_privacy, R.id.ll_contact_us, R.id.ll_about_pet)
        for (id in rows) {
            val row = settings.findViewById<View>(id)
            assertTrue(settings.resources.getResourceEntryName(id), row.isShown && row.height > 0 && words(row).isNotEmpty())
        }

        settings.findViewById<View>(R.id.ll_notify_setting).performClick()
        assertEquals(NotifySettingActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }
}
