package com.cytavel.middleware.tablibrary

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.middleware.tablibrary.entity.TabInfoEntity
import com.cytavel.middleware.tablibrary.helper.TabCacheHelper
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.manager.data.RegisterData
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData
import com.cytavel.middleware.tablibrary.register.AbstractTabRegisterCallback
import com.cytavel.middleware.tablibrary.register.OnTabChangeListener
import com.cytavel.middleware.tablibrary.register.TabRegister
import com.cytavel.middleware.tablibrary.view.TabItemView
import com.hello.pet.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The portal's shape: tabs registered first, then the tab row built from them. */
class TwoTabScreen : RegisterTabActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setupTabs()
    }
}

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegisterTabActivityTest {

    private val selected = mutableListOf<String>()
    private val changes = mutableListOf<String>()
    private val changeListener = OnTabChangeListener { from, fromTag, to, toTag -> changes += "$from:$fromTag>$to:$toTag" }

    private fun item(title: String, icon: Int) = RegisterItemData().apply {
        this.title = title
        position = icon
    }

    private fun register(tag: String, index: Int, title: String) {
        val data = RegisterData().apply {
            pageName = tag
            tabIndex = index
            inactiveItem = item(title, android.R.drawable.star_off)
            activeItem = item(title, android.R.drawable.star_on)
        }
        RegisterManager.getInstance().addRegister(TabRegister(data, object : AbstractTabRegisterCallback() {
            override fun checkSelectStatus(context: Context, containerId: Int): RegisterItemData {
                selected += tag
                return data.activeItem!!
            }

            override fun checkDefaultStatus(context: Context, containerId: Int) = data.inactiveItem

            override fun checkDoubleSelectStatus(context: Context, containerId: Int) = data.activeItem
        }))
    }

    @Before
    fun registerTabs() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        // an app start earlier in the run leaves its own tab providers registered
        RegisterManager.getInstance().registers.toList().forEach { RegisterManager.getInstance().removeByName(it.data.pageName) }
        register("petMain", 0, "首页")
        register("petCircle", 1, "宠物圈")
        RegisterManager.getInstance().addTabChangeListener(changeListener)
    }

    @After
    fun unregisterTabs() {
        RegisterManager.getInstance().removeTabChangeListener(changeListener)
        RegisterManager.getInstance().removeByName("petMain")
        RegisterManager.getInstance().removeByName("petCircle")
        RegisterManager.getInstance().setCurrentRegister(null)
        ConfigCenterManager.resetInstance()
    }

    private fun tap(view: TabItemView) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // a single tap is confirmed once the double-tap timeout has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun tabRowIsBuiltFromTheRegistersAndATapSwitchesTheTab() {
        val screen = Robolectric.buildActivity(TwoTabScreen::class.java).setup().get()
        val row = screen.registerTabView.findViewById<ViewGroup>(R.id.register_tab_llt)
        val tabs = (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<TabItemView>()
        assertEquals(2, tabs.size)
        assertEquals("宠物圈", tabs[1].findViewById<TextView>(R.id.tv_tab_text).text.toString())
        assertEquals("petMain", RegisterManager.getInstance().currentRegister.data.pageName)
        assertEquals(listOf("petMain"), selected)

        tap(tabs[1])

        assertEquals("petCircle", RegisterManager.getInstance().currentRegister.data.pageName)
        assertEquals(listOf("petMain", "petCircle"), selected)
        assertEquals("0:petMain>1:petCircle", changes.last())
        assertSame(tabs[1], screen.registerTabView.currentTabView)

        // a tap on the tab already shown re-selects nothing
        tap(tabs[1])
        assertEquals(listOf("petMain", "petCircle"), selected)
    }

    @Test
    fun leavingATabWhoseDefaultItemHasNoTitleMovesTheSelection() {
        val screen = Robolectric.buildActivity(TwoTabScreen::class.java).setup().get()
        val row = screen.registerTabView.findViewById<ViewGroup>(R.id.register_tab_llt)
        val tabs = (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<TabItemView>()
        // an icon-only tab: its default item keeps its icon position but has no title
        RegisterManager.getInstance().getRegisterByName("petMain").data.inactiveItem!!.title = ""

        tap(tabs[1])

        assertEquals("petCircle", RegisterManager.getInstance().currentRegister.data.pageName)
        assertSame(tabs[1], screen.registerTabView.currentTabView)
    }

    @Test
    fun tabConfigWithoutATabListIsSavedAndApplied() {
        val screen = Robolectric.buildActivity(TwoTabScreen::class.java).setup().get()

        RegisterManager.getInstance().updateTabs(screen, TabInfoEntity())

        assertNotNull(TabCacheHelper.getTabInfo(screen))
    }
}
