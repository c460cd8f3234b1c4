package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.view

import android.app.Activity
import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.cytavel.advertbundle.view.AdvertImageView
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdHomePageDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun popupShowsItsPictureAtTheLayoutRatioAndATapOpensThenCloses() {
        val picture = ColorDrawable(0xFFFF0000.toInt())
        var clicks = 0
        val dialog = AdHomePageDialog.Builder(activity)
            .setImageDrawable(picture)
            .setClick(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View) { clicks++ }
            })
            .create().also { it.show() }
        val image = dialog.findViewById<AdvertImageView>(R.id.actionDialogImage)
        assertSame(picture, image.drawable)
        // width over height is 0.75 in the layout: 300 px wide gives 400 px high
        image.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        assertEquals(400, image.measuredHeight)

        image.performClick()
        assertEquals(1, clicks)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun closeIconDismissesWithoutOpening() {
        var clicks = 0
        val dialog = AdHomePageDialog.Builder(activity)
            .setClick(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View) { clicks++ }
            })
            .create().also { it.show() }
        dialog.findViewById<View>(R.id.actionDialogClose).performClick()
        assertEquals(0, clicks)
        assertFalse(dialog.isShowing)
    }

    // Two pages each build their popup: the first one still shows its own picture and a tap on it reaches its own listener.
    @Test
    fun aPopupBuiltBeforeAnotherKeepsItsOwnPictureAndClick() {
        val clicks = mutableListOf<String>()
        fun build(name: String, picture: ColorDrawable) = AdHomePageDialog.Builder(activity)
            .setImageDrawable(picture)
            .setClick(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View) { clicks += name }
            })
            .create()
        val picture = ColorDrawable(0xFFFF0000.toInt())
        val first = build("first", picture)
        build("second", ColorDrawable(0xFF0000FF.toInt()))

        first.show()
        val image = first.findViewById<AdvertImageView>(R.id.actionDialogImage)
        assertSame(picture, image.drawable)
        image.performClick()
        assertEquals(listOf("first"), clicks)
    }
}
