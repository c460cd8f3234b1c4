package com.cytavel.userbundle.business.login.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import android.widget.EditText
import butterknife.internal.DebouncingOnClickListener
import com.cytavel.user.service.services.views.presenter.IImageCaptchaLoginViewPresenter
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The image captcha asked before an SMS code is sent; the four typed characters go to the
// listener as the captcha code, a tap on the picture asks for a new one.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageCaptchaLoginViewTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = ImageCaptchaLoginView(activity)
    private val events = mutableListOf<String>()

    init {
        // butterknife's debounce flag is static: a click in an earlier test leaves it off until a looper pass
        butterknife.internal.DebouncingOnClickListener::class.java.getDeclaredField("enabled")
            .apply { isAccessible = true }.setBoolean(null, true)
        activity.setContentView(view)
        view.setOnCaptchaImageListener(object : IImageCaptchaLoginViewPresenter.OnCaptchaImageListener {
            override fun onCaptchaRefresh() { events.add("refresh") }
            override fun onCaptchaClose() { events.add("close") }
            override fun onInputFinish(captchaCode: String) { events.add("code:$captchaCode") }
        })
    }

    private fun box(id: Int): EditText = view.findViewById<EditText>(id)!!

    // ButterKnife's debouncing click listener takes a click only while its static flag is set; the
    // re-enable it posts is dropped when Robolectric resets the looper between tests, so each
    // click starts from an enabled listener and lets the re-enable run.
    private fun click(id: Int) {
        DebouncingOnClickListener::class.java.getDeclaredField("enabled")
            .apply { isAccessible = true }.setBoolean(null, true)
        view.findViewById<android.view.View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(vararg chars: String) {
        val boxes = listOf(R.id.first_et, R.id.second_et, R.id.third_et, R.id.forth_et)
        chars.forEachIndexed { i, c -> box(boxes[i]).setText(c) }
    }

    @Test
    fun fourCharactersAreTheCaptchaCode() {
        type("a", "B", "3", "x")
        click(R.id.captcha_img)
        assertEquals(listOf("code:aB3x", "refresh"), events)
    }

    @Test
    fun deleteThenRetypeReportsTheCorrectedCode() {
        type("1", "2", "3")
        box(R.id.third_et).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        box(R.id.third_et).setText("7")
        box(R.id.forth_et).setText("8")
        assertEquals(listOf("code:1278"), events)
    }

    @Test
    fun clearStartsOverAndCloseIsReported() {
        type("1", "2")
        view.onCaptchaClear()
        type("5", "6", "7", "8")
        click(R.id.captcha_close)
        assertEquals(listOf("code:5678", "close"), events)
    }
}
