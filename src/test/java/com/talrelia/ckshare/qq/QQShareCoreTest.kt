package com.talrelia.ckshare.qq

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import com.talrelia.ckshare.ShareCore
import com.talrelia.ckshare.ShareInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QQShareCoreTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private class Recorder : IUiListener {
        var error: UiError? = null
        var completed = false
        override fun onComplete(response: Any?) { completed = true }
        override fun onError(error: UiError) { this.error = error }
        override fun onCancel() {}
        override fun onWarning(code: Int) {}
    }

    private fun core(listener: Recorder, notSupported: IntArray): QQShareCore =
        QQShareCore(activity, "qq-app").apply {
            setShareInfo(ShareInfo().apply {
                title = "猫舍直播"
                desc = "来看看"
                shareUrl = "https://m.app.example/live/1"
                imageUrl = "https://m.app.example/live/1/cover.png"
            })
            setiUiListener(listener)
            setiNotSupportListener { notSupported[0]++ }
        }

    /** QQ offers no text or video share; those types are refused through the not-support listener. */
    @Test
    fun textAndVideoSharesAreRefused() {
        val listener = Recorder()
        val notSupported = intArrayOf(0)
        val core = core(listener, notSupported)

        core.share(false, IQQShare.QQTYPE_SHARE_TEXT)
        core.share(true, IQQShare.QQTYPE_SHARE_VIDEO)

        assertEquals(2, notSupported[0])
        assertNull(listener.error)
    }

    /** Without the QQ client every share is refused through the not-support listener. */
    @Test
    fun qzoneWebShareWithoutQQClientIsRefused() {
        val listener = Recorder()
        val notSupported = intArrayOf(0)

        core(listener, notSupported).share(true, IQQShare.QQTYPE_SHARE_WEB)

        assertEquals(1, notSupported[0])
        assertNull(listener.error)
    }

    /** With the QQ client installed a Qzone web share with an image is handed to QQ with the title and link. */
    @Test
    fun qzoneWebShareGoesToInstalledQQClient() {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        val notSupported = intArrayOf(0)

        core(Recorder(), notSupported).share(true, IQQShare.QQTYPE_SHARE_WEB)

        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(0, notSupported[0])
        assertEquals("com.tencent.mobileqq", sent.`package`)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://m.app.example/live/1"))
    }

    /** A Qzone share from the share core hands the page's network image on to the QQ window. */
    @Test
    fun qzoneShareKeepsTheNetworkImageOnItsWayToTheQQWindow() {
        ShareCore(activity).apply {
            setQqAppID("qq-app")
            setShareInfo(ShareInfo().apply {
                shareUrl = "https://m.app.example/live/1"
                imageUrl = "https://m.app.example/live/1/cover.png"
            })
            qqShare(true, IQQShare.QQTYPE_SHARE_WEB)
        }

        var sent: Intent? = null
        for (i in 0 until 200) {
            if (sent != null) break
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
            sent = shadowOf(activity).nextStartedActivity
        }

        assertEquals(QQShareWindow::class.java.name, sent!!.component!!.className)
        assertEquals("https://m.app.example/live/1/cover.png", sent.getParcelableExtra<ShareInfo>("shareInfo")!!.imageUrl)
    }
}
