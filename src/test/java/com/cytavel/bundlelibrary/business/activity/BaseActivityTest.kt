package com.cytavel.bundlelibrary.business.activity

import android.app.Application
import android.os.Looper
import android.widget.Button
import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.bundlelibrary.business.view.TopBar
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

class RecordingPresenter : BasePresenter {
    val calls = mutableListOf<String>()
    override fun onCreate() { calls += "create" }
    override fun onResume() { calls += "resume" }
    override fun onPause() { calls += "pause" }
    override fun onStop() { calls += "stop" }
    override fun onDestroy() { calls += "destroy" }
    override fun onLowMemory() { calls += "lowMemory" }
}

/** A back screen whose layout is just the top bar the base looks up. */
class TopBarScreen : BaseBackActivity() {
    val presenter = RecordingPresenter()

    override fun getContentView(): Int = 0

    override fun init() {
        setContentView(TopBar(this).apply { id = R.id.top_bar })
        super.init()
        setPresenter(presenter)
    }
}

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseActivityTest {

    @Test
    fun presenterFollowsTheScreenAndTheBackArrowClosesIt() {
        val controller = Robolectric.buildActivity(TopBarScreen::class.java).setup()
        val screen = controller.get()
        assertEquals(listOf("create", "resume"), screen.presenter.calls)

        screen.setTopBarTitle("我的信用")
        assertEquals("我的信用", screen.topBar.title.toString())

        screen.topBar.findViewById<android.view.View>(R.id.left_img)!!.performClick()
        assertTrue(screen.isFinishing)

        controller.pause().stop().destroy()
        assertEquals(listOf("create", "resume", "pause", "stop", "destroy"), screen.presenter.calls)
    }

    @Test
    fun onlyOneTypeOneAlertShowsAndItsButtonsReachTheListeners() {
        val screen = Robolectric.buildActivity(TopBarScreen::class.java).setup().get()
        var confirmed = 0
        var cancelled = 0
        screen.showAlert(1, "提示", "余额不足", "去充值", "取消",
            CustomerAlertView.OnConfirmListener { confirmed++ }, CustomerAlertView.OnCancelListener { cancelled++ })
        val first = ShadowDialog.getLatestDialog()
        assertNotNull(first)
        screen.showAlert(1, "提示", "第二个", "好", null, CustomerAlertView.OnConfirmListener { confirmed += 10 }, null)
        assertTrue(first === ShadowDialog.getLatestDialog())

        first.findViewById<Button>(R.id.confirm_btn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, confirmed)
        assertEquals(0, cancelled)
        assertTrue(!first.isShowing)
    }

    @Test
    fun loadingDialogShowsTheDefaultTextAndGoesAway() {
        val screen = Robolectric.buildActivity(TopBarScreen::class.java).setup().get()
        screen.showLoading()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(screen.getString(R.string.loading_msg),
            dialog.findViewById<android.widget.TextView>(R.id.tv_tip)!!.text.toString())
        screen.hideLoading()
        assertTrue(!dialog.isShowing)
    }
}
