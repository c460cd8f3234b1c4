package com.cytavel.userbundle.business.setinfo

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.userbundle.business.menu.model.entity.MineInfo
import com.hello.pet.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale

// U32: the profile screen opens on the user info it was handed and its presenter shows it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SetInfoActivityTest {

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
    fun profileScreenShowsTheUsersInfo() {
        val app = RuntimeEnvironment.getApplication()
        val created = 1_600_000_000_000L
        val info = MineInfo().apply {
            nickName = "小明"
            realName = "张三"
            accountStatus = 0
            certStatus = 1
            createDate = created
            sex = 1
        }
        val intent = Intent(app, SetInfoActivity::class.java).putExtra("mineInfo", info)
        val activity = Robolectric.buildActivity(SetInfoActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("小明", activity.findViewById<TextView>(R.id.setinfo_nickname_tv).text.toString())
        assertEquals(app.getString(R.string.person_autonym),
                activity.findViewById<TextView>(R.id.setinfo_autonym_tv).text.toString())
        assertEquals(SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(created),
                activity.findViewById<TextView>(R.id.setinfo_registertime_tv).text.toString())
        assertEquals(R.drawable.user_headimg_woman,
                shadowOf(activity.findViewById<android.widget.ImageView>(R.id.view_person_headimg).drawable).createdFromResId)
    }
}
