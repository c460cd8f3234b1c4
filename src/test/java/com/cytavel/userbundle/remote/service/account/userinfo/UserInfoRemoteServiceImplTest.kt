package com.cytavel.userbundle.remote.service.account.userinfo

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.cytavel.userbundle.business.me.helper.MePageCacheHelper
import com.cytavel.userbundle.business.menu.model.entity.MineInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Other parts ask the account service for the user's real name, which the me page caches.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserInfoRemoteServiceImplTest {

    @Test
    fun realNameComesFromTheCachedProfile() {
        val app: Application = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val cache = MePageCacheHelper(app)
        val service = UserInfoRemoteServiceImpl()
        assertNull(service.realName)

        cache.saveMineInfo(MineInfo().apply { realName = "张三" })
        assertEquals("张三", service.realName)
    }
}
