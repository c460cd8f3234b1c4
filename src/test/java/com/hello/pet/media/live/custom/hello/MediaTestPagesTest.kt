package com.hello.pet.media.live.custom.hello

import android.app.Application
import android.opengl.GLSurfaceView
import com.hello.pet.R
import com.hello.pet.media.live.custom.hello.camera.AutoFitTextureView
import com.hello.pet.media.live.custom.hello.camera.Camera2BasicFragment
import com.hello.pet.media.live.custom.hello.camera.CameraActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Entry points: the pet media test pages open with their views.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaTestPagesTest {

    @Test
    fun cameraPageHostsTheCamera2PreviewFragment() {
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(fragment is Camera2BasicFragment)
        assertNotNull(fragment!!.requireView().findViewById<AutoFitTextureView>(R.id.texture))
    }

    @Test
    fun eglPageShowsItsGlSurface() {
        val activity = Robolectric.buildActivity(MyEGLActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<GLSurfaceView>(R.id.glview))
    }
}
