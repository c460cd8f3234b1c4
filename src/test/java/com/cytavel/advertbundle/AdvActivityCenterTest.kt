package com.cytavel.advertbundle

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.cytavel.advertbundle.model.MsgContentModel
import com.cytavel.advertbundle.operationdialog.AdvertDialogTypeEnum
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import org.json.JSONObject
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

// A page that subscribed to the activity centre is told of each activity dialog it shows; a
// dialog held for a user event is triggered later, and the block callback hears how it went.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdvActivityCenterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val shown = mutableListOf<OperationDialog>()
    private val page = object : AdvActivityCenter.ActivityCenterCallback {
        override fun onDialogShown(operationDialog: OperationDialog) { shown += operationDialog }
        override fun onDialogDismissed(isUserDraged: Boolean) {}
        override fun onReceiveSuccess() {}
        override fun onReceiveFailed() {}
    }

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        DBHelper.init(RuntimeEnvironment.getApplication())
        // the signed-in user's token on every call, as the start sets the client up
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig().apply {
            strictMode = false; httpCacheEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token: String get() = DBAccessor.getInstance().userAccessor.guid ?: ""
                override val userId: String get() = DBAccessor.getInstance().userAccessor.loginInfo ?: ""
                override val deviceId: String get() = ""
            }
        })
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
    }

    @After
    fun tearDown() {
        AdvActivityCenter.unsubscribeWithPageId("app_home_new", activity)
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
    }

    private fun <T> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun aDialogLoadedBeforeTheDelayEndsAnswersTheBlockCallback() {
        LocalGateway(BizTypeEnum.MARKETING.bizType).use {
            AdvActivityCenter.subscribeWithPageId("app_home_new", activity, page)
            await { AdvActivityCenter.tcpReceiver }
            AdvActivityCenter.onMessageReceived(MsgContentModel().apply {
                pageId = "app_home_new"; type = "0"; version = 1; ejectType = 0; userEvent = "ride_end"
                dialogType = AdvertDialogTypeEnum.LUCK_DRAW_ORDER_OVER_DIALOG
            })
            val results = mutableListOf<Int>()
            AdvActivityCenter.triggerDelayRedPackage("ride_end", "app_home_new", 60_000L,
                object : AdvActivityCenter.ActivityBlockCallback {
                    override fun onResult(onResult: Int) { results += onResult }
                })

            await { shown.firstOrNull() }
            assertEquals(listOf(AdvActivityCenter.getResultSuccess()), results)
        }
    }
}
