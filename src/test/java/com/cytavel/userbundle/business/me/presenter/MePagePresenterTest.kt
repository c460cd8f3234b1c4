package com.cytavel.userbundle.business.me.presenter

import android.app.Application
import android.graphics.drawable.Drawable
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.userbundle.business.me.helper.MePageCacheHelper
import com.cytavel.userbundle.business.menu.model.entity.MineInfo
import com.hello.pet.R
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The me page opens on the user's stored profile: the name and, with no photo, the default head for the user's sex.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MePagePresenterTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig()) // the networking the app sets up at its start
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun mePageShowsTheStoredUserInfo() {
        val app = RuntimeEnvironment.getApplication()
        MePageCacheHelper(app).saveMineInfo(MineInfo().apply { nickName = "小明"; sex = 1 })
        val shown = HashMap<String, Any?>()
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MePagePresenter.View::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args!![0]
                "toString" -> "view"
                else -> { if (args?.size == 1) shown[method.name] = args[0]; null }
            }
        } as MePagePresenter.View

        val presenter = MePagePresenterImpl(app, view)

        assertEquals("小明", (shown["showMineInfo"] as MineInfo).nickName)
        assertEquals(R.drawable.user_headimg_woman, shadowOf(shown["showHeaderBackground"] as Drawable).createdFromResId)
        presenter.onDestroy() // leaves no observer registered for the tests after it
    }
}
