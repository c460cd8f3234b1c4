package com.mpaas.mriver.integration.proxy

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.mpaas.mriver.engine.cube.image.NXLoadImageListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileInputStream

// Cube pages' images: the container's image loader loads a picture through the multimedia image
// service, fitted to the asked size, keeps pictures in its cache and cuts pictures for the page.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NXImageLoaderProxyTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        LauncherApplicationAgent.init(app)
    }

    private fun picture(name: String, width: Int, height: Int): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        val file = File(app.cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private class Result : NXLoadImageListener {
        var bitmap: Bitmap? = null
        var error: Exception? = null
        override fun onBitmapLoaded(bitmap: Bitmap) { this.bitmap = bitmap }
        override fun onBitmapFailed(exception: Exception) { error = exception }
        fun await(): Result {
            val end = System.currentTimeMillis() + 10_000
            while (bitmap == null && error == null && System.currentTimeMillis() < end) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            return this
        }
    }

    @Test
    fun loadsAPictureFittedToTheAskedSize() {
        val file = picture("nx-wide.png", 80, 40)
        val result = Result()
        val taskId = NXImageLoaderProxy().loadImage(file.path, 20, 20, null, result)
        assertNotEquals("", taskId)
        result.await()
        assertNull(result.error)
        assertEquals(20, result.bitmap!!.width)
        assertEquals(10, result.bitmap!!.height)
    }

    @Test
    fun aMissingPictureFailsAndNoUrlStartsNothing() {
        val result = Result()
        NXImageLoaderProxy().loadImage(File(app.cacheDir, "nx-none.png").path, 20, 20, null, result)
        assertNotNull(result.await().error)
        assertNull(result.bitmap)
        assertEquals("", NXImageLoaderProxy().loadImage("", 20, 20, null, Result()))
    }

    @Test
    fun cachedPicturesComeBackByKeyAndAhpPicturesAreCut() {
        val proxy = NXImageLoaderProxy()
        val bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888)
        proxy.saveCacheBitmap("https://img.example.invalid/a.png", bitmap, 0, 0)
        val cached = proxy.getCacheBitmap("https://img.example.invalid/a.png", 30, 30)
        assertEquals(30, cached!!.width)
        assertEquals(15, cached.height)
        assertNull(proxy.getCacheBitmap("https://img.example.invalid/b.png", 30, 30))

        val cut = FileInputStream(picture("nx-ahp.png", 80, 40)).use { proxy.getAhpBitmap(it, 10, 10) }
        assertEquals(10, cut!!.width)
        assertEquals(10, cut.height)
        assertNull(proxy.getAhpBitmap(null, 10, 10))
    }
}
