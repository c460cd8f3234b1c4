package com.cytavel.ui.app.dialog

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HMUIDialogHelperTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun commonDialogShowsItsTextsAndEachButtonRunsItsListenerThenClosesUnlessToldNot() {
        val clicks = mutableListOf<String>()
        var dialogOfClick: HMUIAlertDialog? = null
        val stay = IDialogContentProvider.ButtonParams().apply {
            text = "重试"
            type = IDialogContentProvider.TYPE_CUSTOM
            isAutoDismiss = false
            clickListener = View.OnClickListener { v ->
                clicks += "stay"
                dialogOfClick = HMUIDialogHelper.findDialog(v)
            }
        }
        val close = IDialogContentProvider.ButtonParams().apply {
            text = "知道了"
            clickListener = View.OnClickListener { clicks += "close" }
        }
        val dialog = HMUIDialogHelper.Builder01(activity)
            .setMessage("押金已退回")
            .setTitle("退款将在1-3个工作日到账")
            .setButton(stay)
            .setButton(close)
            .create()
        dialog.show()

        assertEquals("押金已退回", dialog.findViewByTag<TextView>(IDialogContentProvider.TAG_TITLE_TEXT_VIEW)!!.text.toString())
        assertEquals("退款将在1-3个工作日到账",
            dialog.findViewByTag<TextView>(IDialogContentProvider.TAG_CONTENT_TEXT_VIEW)!!.text.toString())
        assertEquals("重试", dialog.findViewByTag<TextView>(IDialogContentProvider.TAG_BUTTON_1)!!.text.toString())

        dialog.findViewByTag<View>(IDialogContentProvider.TAG_BUTTON_1)!!.performClick()
        assertTrue(dialog.isShowing)
        assertSame(dialog, dialogOfClick)

        dialog.findViewByTag<View>(IDialogContentProvider.TAG_BUTTON_2)!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("stay", "close"), clicks)
    }

    @Test
    fun touchOutsideClosesTheV2DialogOnlyWhenAllowed() {
        val kept = HMUIDialogHelperV2.BuilderX01(activity).setTitle("t").setCanceledOnTouchOutside(false).create()
        kept.show()
        assertTrue(kept.isShowing)
        kept.onTouchEvent(outside())
        assertTrue(kept.isShowing)

        val closing = HMUIDialogHelperV2.BuilderX01(activity).setTitle("t").create()
        closing.show()
        closing.onTouchEvent(outside())
        assertFalse(closing.isShowing)
    }

    @Test
    fun inputDialogShowsTheMessageAboveTheFieldAndTheHintInIt() {
        val dialog = HMUIDialogHelperV2.Builder11(activity).setMessage("请输入兑换码").setHint("兑换码").create()
        dialog.show()
        assertEquals("请输入兑换码", dialog.findViewByTag<TextView>(IDialogContentProvider.TAG_CONTENT_TEXT_VIEW)!!.text.toString())
        assertEquals("兑换码", dialog.findViewByTag<TextView>(IDialogContentProvider.TAG_CONTENT_EDIT_TEXT_VIEW)!!.hint.toString())
    }

    private fun outside() = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, -10f, -10f, 0)
}
