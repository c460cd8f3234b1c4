package com.cytavel.userbundle.business.versionupdate

import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cytavel.dbbundle.DBHelper
import com.cytavel.hiubt.HiUBT
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.NetworkingProvider
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.userbundle.business.versionupdate.model.entity.VersionCheckResult
import com.cytavel.userbundle.business.versionupdate.util.SPUtils
import com.cytavel.versionupdate.HelloAppUpdate
import com.cytavel.versionupdate.init.config.AppUpdateConfig
import com.hello.pet.R
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowLooper

// The version-update screen shows the update a check found; a suggested update can be closed
// (and is then not offered again for this build), a forced one cannot.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VersionUpdateActivityTest {

    private fun launch(updateType: Int): VersionUpdateActivity {
        val result = VersionCheckResult().apply {
            this.updateType = updateType
            desc = "修复了已知问题"
            version = "9.9.9"
            url = "http://localhost/app.apk"
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VersionUpdateActivity.launchWithResult(host, result, false, true)
        val intent: Intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(VersionUpdateActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun suggestedUpdateShowsItsTextAndClosingRemembersTheChoice() {
        val activity = launch(VersionCheckResult.CHECK_VERSION_SUGGEST_UPDATE)
        assertEquals("修复了已知问题", activity.findViewById<TextView>(R.id.version_msg_tv).text.toString())
        val close = activity.findViewById<View>(R.id.view_version_close)
        assertEquals(View.VISIBLE, close.visibility)

        close.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(true, SPUtils.getPreference(activity, SPUtils.getCloseWeakUpdateKey(activity), false))
    }

    @Test
    fun forcedUpdateHasNoCloseAndIgnoresBack() {
        val activity = launch(VersionCheckResult.CHECK_VERSION_FORCE_UPDATE)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_version_close).visibility)

        activity.onBackPressed()

        assertFalse(activity.isFinishing)
    }

    @Test
    fun aCompletedGreyBuildDownloadIsReportedAsFinished() {
        val app = RuntimeEnvironment.getApplication()
        // the update server: a grey build is on offer to every check (and the report of the user's choice)
        val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
        Thread {
            while (true) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                socket.use {
                    val input = it.getInputStream().bufferedReader()
                    var length = 0
                    while (true) {
                        val line = input.readLine() ?: break
                        if (line.isEmpty()) break
                        if (line.lowercase().startsWith("content-length:")) length = line.substring(15).trim().toInt()
                    }
                    input.read(CharArray(length))
                    val bytes = """{"code":0,"msg":"","data":{"hasUpdate":true,"appVersion":"9.9.9","needRemind":1,
                        "graynessResult":{"testId":"t1","version":"9.9.9","desc":"grey","url":"http://localhost/grey.apk"}}}""".toByteArray()
                    it.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nConnection: close\r\n" +
                        "Content-Length: ${bytes.size}\r\n\r\n").toByteArray() + bytes)
                }
            }
        }.start()
        DBHelper.init(app)
        Fetch.init(app, FetchConfig().apply { encryptionEnabled = false })
        HelloAppUpdate.init(app, AppUpdateConfig().apply {
            retrofit = Fetch.createRetrofit(object : NetworkingProvider() {
                override fun url() = "http://127.0.0.1:${server.localPort}/api"
                override fun onTestFailed() {}
            }).newBuilder().callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }.build()
            // (on a device Retrofit answers on the main thread; on the JVM it needs to be told)
        })
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.ACCESS_DOWNLOAD_MANAGER")
        // events wait in HiUBT's queue while it has no tracker (an earlier start's comes back after)
        val tracker = HiUBT::class.java.getDeclaredField("impl").apply { isAccessible = true }
        val earlierTracker = tracker.get(HiUBT.getInstance()).also { tracker.set(HiUBT.getInstance(), null) }
        try {
            VersionUpdateActivity.launchGreyness(Robolectric.buildActivity(Activity::class.java).setup().get(), true)
            val deadline = System.currentTimeMillis() + 10_000
            while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
            }
            (ShadowDialog.getLatestDialog() as HMUIAlertDialog).findViewByTag<View>("tag_button_1")!!.performClick()

            // the download manager finishes the grey build
            val downloads = app.getSystemService(DownloadManager::class.java)
            // (the download is queued from the app's IO thread)
            val queuedBy = System.currentTimeMillis() + 10_000
            while (downloads.query(DownloadManager.Query()).use { it.count } == 0 && System.currentTimeMillis() < queuedBy) Thread.sleep(10)
            val id = downloads.query(DownloadManager.Query()).use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) }
            Shadow.extract<ShadowDownloadManager.ShadowRequest>((Shadow.extract(downloads) as ShadowDownloadManager).getRequest(id))
                .setStatus(DownloadManager.STATUS_SUCCESSFUL)
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            ShadowLooper.idleMainLooper()

            // the last grey-release event tells of a finished download
            val pending = HiUBT::class.java.getDeclaredField("pending").apply { isAccessible = true }.get(HiUBT.getInstance()) as List<*>
            val last = pending.last()!!
            val properties = last.javaClass.getDeclaredField("properties").apply { isAccessible = true }.get(last) as Map<*, *>
            assertEquals("2", properties["downloadStatus"])
        } finally {
            tracker.set(HiUBT.getInstance(), earlierTracker)
            server.close()
        }
    }
}
