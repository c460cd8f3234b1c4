package com.cytavel.messagekit.manager

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.cytavel.messagekit.engine.model.HLMessageModel
import com.cytavel.messagekit.view.HLMessagePusher
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HLMessageManagerTest {

    private fun message(linkTo: String? = null) = HLMessageModel().apply {
        msgId = "m1"
        title = "车辆已还"
        content = "本次骑行 12 分钟"
        position = "top"
        this.linkTo = linkTo
    }

    @Test
    fun aPushedMessageOpensAsABannerOnTheTopActivity() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val shown = HLMessageManager.getInstance()
            .showDialog(activity, "home", message(), HLMessagePusher.HLMessageStyleType.Dark_Rectangle)
        ShadowLooper.idleMainLooper()

        assertTrue(shown)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("车辆已还", dialog.findViewById<TextView>(R.id.push_title_tv).text.toString())
        assertEquals("本次骑行 12 分钟", dialog.findViewById<TextView>(R.id.push_content_tv).text.toString())
        // no link: the "details" part stays hidden
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.push_detail_ll).visibility)
    }

    @Test
    fun noBannerForAnActivityBelowTheTopOneOrWithoutAPage() {
        Utils.init(RuntimeEnvironment.getApplication())
        val below = Robolectric.buildActivity(Activity::class.java).setup().get()
        Robolectric.buildActivity(Activity::class.java).setup()
        val manager = HLMessageManager.getInstance()

        assertFalse(manager.showDialog(below, "home", message(), HLMessagePusher.HLMessageStyleType.Light_RoundedRectangle))
        assertFalse(manager.showDialog(below, "", message(), HLMessagePusher.HLMessageStyleType.Light_RoundedRectangle))
        assertNull(ShadowDialog.getLatestDialog())
    }
}
