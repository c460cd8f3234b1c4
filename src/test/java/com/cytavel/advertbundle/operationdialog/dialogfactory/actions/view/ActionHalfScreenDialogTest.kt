package com.cytavel.advertbundle.operationdialog.dialogfactory.actions.view

import android.app.Activity
import android.app.Application
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.cytavel.advertbundle.operationdialog.basedialog.AdBuilder
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionHalfScreenDialogTest {

    // Two pages each build their half-screen (or full-screen) dialog: the first one still loads its own page and reports to its own listener.
    @Test
    fun aDialogBuiltBeforeAnotherKeepsItsOwnPageAndListener() = theFirstOfTwoKeepsItsOwnPageAndListener { activity, url -> ActionHalfScreenDialog.Builder(activity).setUrl(url) }

    @Test
    fun aFullScreenDialogBuiltBeforeAnotherKeepsItsOwnPageAndListener() = theFirstOfTwoKeepsItsOwnPageAndListener { activity, url -> ActionFullScreenDialog.Builder(activity).setUrl(url) }

    private fun theFirstOfTwoKeepsItsOwnPageAndListener(builder: (Activity, String) -> AdBuilder) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()
        fun build(name: String) = builder(activity, "https://a.test/$name").setDialogChangedListener(object : AdDialogChangedListener {
            override fun onShow() { events += "$name shown" }
            override fun onDismiss() {}
        }).create()
        val first = build("first")
        build("second")

        first.show()
        assertEquals(listOf("first shown"), events)
        assertEquals("https://a.test/first", shadowOf(first.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    // Two pages each build their web-page dialog: the first one still opens its own page and reports to its own listener.
    @Test
    fun aWebPageDialogBuiltBeforeAnotherOpensItsOwnPageAndListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        fun build(name: String) = ActionDefaultWebDialog.Builder(activity).setUrl("https://a.test/$name")
            .setDialogChangedListener(object : AdDialogChangedListener {
                override fun onShow() { events += "$name shown" }
                override fun onDismiss() {}
            }).create()
        val first = build("first")
        build("second")

        first.show(activity.supportFragmentManager)
        assertEquals(listOf("first shown"), events)
        assertEquals("https://a.test/first", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
    }
}
