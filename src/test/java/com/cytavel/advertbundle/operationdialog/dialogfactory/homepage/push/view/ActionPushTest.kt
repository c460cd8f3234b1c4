package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.view

import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionPushTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private class Events : PushChangedListener {
        var shown = 0
        var dismissed = 0
        override fun realShow() { shown++ }
        override fun realDismiss() { dismissed++ }
    }

    private fun push(canJump: Boolean, events: Events) = ActionPush.Builder(activity)
        .setView(LayoutInflater.from(activity).inflate(R.layout.ad_pop_top_push, null))
        .setMainTitle("骑行季")
        .setSubTitle("领券")
        .setCanJump(canJump)
        .setShowtime(3000L)
        .setPushChangedListener(events)
        .create()

    @Test
    fun homePushShowsItsTextsAndClosesItselfAfterShowTime() {
        val events = Events()
        val push = push(canJump = true, events = events)
        assertEquals("骑行季", push.contentView.findViewById<TextView>(R.id.pop_title).text.toString())
        assertEquals("领券", push.contentView.findViewById<TextView>(R.id.pop_desc).text.toString())
        assertEquals(View.VISIBLE, push.contentView.findViewById<ImageView>(R.id.pop_check).visibility)
        // no picture: the image is hidden
        assertEquals(View.GONE, push.contentView.findViewById<ImageView>(R.id.pop_image).visibility)

        push.show()
        assertTrue(push.isShowing)
        assertEquals(1, events.shown)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(push.isShowing)
        // the show time passes, then the 500 ms slide-out
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertFalse(push.isShowing)
        assertEquals(1, events.dismissed)
    }

    @Test
    fun pushThatCannotJumpHidesItsArrow() {
        val push = push(canJump = false, events = Events())
        assertEquals(View.GONE, push.contentView.findViewById<ImageView>(R.id.pop_check).visibility)
    }
}
