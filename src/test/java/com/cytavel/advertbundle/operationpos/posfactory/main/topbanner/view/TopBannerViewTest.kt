package com.cytavel.advertbundle.operationpos.posfactory.main.topbanner.view

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cytavel.advertbundle.AdvertAgent
import com.cytavel.advertbundle.operationpos.LoadCallBack
import com.cytavel.advertbundle.operationpos.OperationalPosTypeEnum
import com.cytavel.advertbundle.operationpos.basepos.OperationPos
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The home top banner shows the server's picture, or its title with an icon when there is no picture.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TopBannerViewTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig().apply { strictMode = false; httpCacheEnabled = false })
    }

    private fun banner(picture: Boolean) =
        """{"code":0,"msg":"","data":{"guid":"b1","title":"骑行有礼","url":"https://example.com/a"""" +
            (if (picture) ""","posPicUrl":"http://127.0.0.1:1/banner.png"""" else "") + "}}"

    @Test
    fun aPictureAfterATitleShowsThePictureAgain() {
        LocalGateway(BizTypeEnum.PLATFORM.bizType, banner(true), banner(false), banner(true)).use {
            val loaded = mutableListOf<OperationPos>()
            val callBack = object : LoadCallBack {
                override fun onSuccess(pos: OperationPos) { loaded += pos }
                override fun onError(errorCode: Int, errorMsg: String) {}
            }
            AdvertAgent.showOperationalPos(activity, OperationalPosTypeEnum.MAIN_TOP_BANNER_VIEW, callBack, 1)
            for (n in 1..3) {
                val deadline = System.currentTimeMillis() + 10_000
                while (loaded.size < n && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                if (n < 3) loaded.last().preUpdate(callBack)
            }

            val view = loaded.last().view!!
            assertEquals(3, loaded.size)
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.imageLayout).visibility)
            assertEquals(View.GONE, view.findViewById<View>(R.id.textAndImgLayout).visibility)
        }
    }
}
