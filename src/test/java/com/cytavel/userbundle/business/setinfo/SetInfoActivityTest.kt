package com.cytavel.userbundle.business.setinfo

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.AuthInfoProvider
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
import org.json.JSONObject

// The profile screen opens on the user info it was handed and its presenter shows it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SetInfoActivityTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
        // the networking the app sets up at its start (plain bodies), with the signed-in user's token
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig().apply {
            encryptionEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token: String get() = DBAccessor.getInstance().userAccessor.guid ?: ""
                override val userId: String get() = DBAccessor.getInstance().userAccessor.loginInfo ?: ""
                override val deviceId: String get() = ""
            }
        })
    }

    @After
    fun tearDown() {
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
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

    // The student certificate row shows the title and value the server configures, in its
    // colour, and opens the configured page
    @Test
    fun studentRowShowsTheServersConfigAndOpensItsPage() {
        val app = RuntimeEnvironment.getApplication()
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
        LocalGateway(BizTypeEnum.PLATFORM.bizType).use { gateway ->
            gateway.answersByAction["userInfo.dynamic.config"] = """{"code":0,"msg":"","data":{"title":"学生认证",
                "showValue":"去认证","fontColor":"#FF6600","url":"https://h5.example/student"}}"""
            val intent = Intent(app, SetInfoActivity::class.java).putExtra("mineInfo", MineInfo())
            val activity = Robolectric.buildActivity(SetInfoActivity::class.java, intent).setup().get()
            val value = activity.findViewById<TextView>(R.id.setinfo_student_tv)
            val deadline = System.currentTimeMillis() + 10_000
            while (value.text.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals("学生认证", activity.findViewById<TextView>(R.id.setinfo_student_title).text.toString())
            assertEquals("去认证", value.text.toString())
            assertEquals(Color.parseColor("#FF6600"), value.currentTextColor)

            activity.findViewById<android.view.View>(R.id.setinfo_student_ll).performClick()
            assertEquals("https://h5.example/student", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
        }
    }
}
