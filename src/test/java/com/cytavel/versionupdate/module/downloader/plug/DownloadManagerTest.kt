package com.cytavel.versionupdate.module.downloader.plug

import android.app.Application
import android.os.Looper
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()
    private val apk = ByteArray(20_000) { (it % 251).toByte() }
    private val ranges = mutableListOf<String?>()

    private class MemoryDb : IDownloadDb {
        val saved = HashMap<String, DownloadModel>()
        override fun saveToDb(downloadModel: DownloadModel?) { downloadModel?.let { saved[it.cacheId] = it } }
        override fun saveToDb(downloadModels: HashMap<String, DownloadModel>?) { downloadModels?.let { saved.putAll(it) } }
        override fun getFromDB(downloadConfig: DownloadConfig) = HashMap<String, DownloadModel>()
    }

    /** Serves the APK like a file server: a Range request gets the rest of it (206), a failing URL gets 500. */
    private fun client() = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        val range = request.header("Range")
        ranges += range
        val builder = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).message("")
        if (request.url().encodedPath().contains("broken")) {
            builder.code(500).body(ResponseBody.create(null, "")).build()
        } else {
            val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
            val part = apk.copyOfRange(from, apk.size)
            builder.code(if (from > 0) 206 else 200)
                .body(ResponseBody.create(MediaType.parse("application/vnd.android.package-archive"), part)).build()
        }
    }.build()

    private fun configure(db: IDownloadDb = MemoryDb()): String {
        val dir = folder.newFolder().path + File.separator
        DownloadManager.setConfig(DownloadConfig.Builder().setDownloadFolder(dir).setOkHttpClient(client()).setDownloadDb(db).builder())
        return dir
    }

    /** A new version's APK is downloaded to the update folder, the download stream completes and the model is saved. */
    @Test
    fun apkIsDownloadedAndTheStreamCompletes() {
        val db = MemoryDb()
        val dir = configure(db)
        val url = "https://update.app.example/pkg/pet-6.1.0.apk"

        DownloadManager.setDownloadModel(url, "v610", app)
        assertEquals(DownloadService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val stream = RxDownload.getDownload("v610").test()

        DownloadManager.startRequest("v610")
        DownloadManager.saveOne("v610")
        shadowOf(Looper.getMainLooper()).idle()

        assertArrayEquals(apk, File(dir + "pet-6.1.0.apk").readBytes())
        stream.assertComplete()
        assertTrue(DownloadManager.getModel("v610")!!.check())
        assertEquals(DownloadConstants.DOWNLOAD_FINISH, db.saved["v610"]!!.state)
    }

    /** A download cut short goes on from the bytes already on disk instead of starting again. */
    @Test
    fun interruptedDownloadResumesFromTheBytesOnDisk() {
        val dir = configure()
        File(dir + "pet-6.2.0.apk").writeBytes(apk.copyOfRange(0, 4096))

        DownloadManager.setDownloadModel("https://update.app.example/pkg/pet-6.2.0.apk", "v620", app)
        DownloadManager.startRequest("v620")

        assertEquals(listOf<String?>("bytes=4096-"), ranges)
        assertArrayEquals(apk, File(dir + "pet-6.2.0.apk").readBytes())
    }

    /** A server failure ends the download stream with the network error instead of leaving it waiting. */
    @Test
    fun serverFailureEndsTheStreamWithAnError() {
        configure()
        DownloadManager.setDownloadModel("https://update.app.example/broken/pet-6.3.0.apk", "v630", app)
        val stream = RxDownload.getDownload("v630").test()

        DownloadManager.startRequest("v630")

        stream.assertError { it.message == "网络异常，请稍后重试" }
        assertEquals(DownloadConstants.DOWNLOAD_PAUSE, DownloadManager.getModel("v630")!!.state)
    }
}
