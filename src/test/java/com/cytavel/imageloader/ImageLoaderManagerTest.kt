package com.cytavel.imageloader

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageLoaderManagerTest {

    @Test
    fun cacheOnlyRequestForAnUncachedUrlDoesNotDownload() {
        val app: Application = RuntimeEnvironment.getApplication()
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { server ->
            val url = "http://${server.inetAddress.hostAddress}:${server.localPort}/new.png"
            val load = Executors.newSingleThreadExecutor().submit<Bitmap?> {
                ImageLoaderManager.loadBitmap(ImageRequestStrategy.cacheOnlyFromUrl(url), app)
            }
            val end = System.currentTimeMillis() + 10_000
            while (!load.isDone && System.currentTimeMillis() < end) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNull(load.get())
            server.soTimeout = 300
            assertNull(runCatching { server.accept() }.getOrNull())
        }
    }
}
