package com.cytavel.advertbundle.splash.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.hello.pet.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdSplashViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private class Events : LoadSplashListener {
        var clicks = 0
        var finishes = 0
        override fun onClick() { clicks++ }
        override fun onFinish() { finishes++ }
    }

    @Test
    fun tapReportsAClickUntilDestroyedAndTheSoundSwitchUnmutes() {
        val splash = AdSplashView(activity)
        val events = Events()
        splash.setLoadSplashListener(events)

        splash.findViewById<View>(R.id.adImageView).performClick()
        assertEquals(1, events.clicks)

        // the video starts muted: the first tap on the switch turns the sound on
        val sound = splash.findViewById<ImageView>(R.id.imgSoundSw)
        assertEquals(R.drawable.ad_splash_icon_sound_close, shadowOf(sound.drawable).createdFromResId)
        sound.performClick()
        assertEquals(R.drawable.ad_splash_icon_sound_open, shadowOf(sound.drawable).createdFromResId)

        // after destroy a tap (here on the video) reaches no listener
        splash.destroy()
        splash.findViewById<View>(R.id.videoLayout).performClick()
        assertEquals(1, events.clicks)
    }

    @Test
    fun aGifThatCannotBeReadEndsTheSplash() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            val splash = AdSplashView(activity)
            val events = Events()
            splash.setLoadSplashListener(events)
            splash.showGIF(File(activity.cacheDir, "missing.gif"))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, events.finishes)
        } finally {
            RxJavaPlugins.reset()
        }
    }
}
