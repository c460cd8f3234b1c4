package com.cytavel.vehicle.ui.publicreview

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.gateway.LocalGateway
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.vehicle.ui.publicreview.view.PublicReviewView
import com.hello.pet.R
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A trip's review question is loaded from the gateway and shown; the answer the rider taps is
// sent back and reported to the page.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PublicReviewViewTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig().apply {
            strictMode = false; httpCacheEnabled = false
            // a signed-in rider (the review calls need a login)
            authInfoProvider = object : AuthInfoProvider {
                override val token = "tok"
                override val userId = "tok"
                override val deviceId = "dev"
            }
        })
    }

    private fun <T> await(gateway: LocalGateway, done: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer; posted ${gateway.posted}")
    }

    @Test
    fun questionIsShownAndTheTappedAnswerIsSent() {
        val question = """{"code":0,"msg":"","data":{"qid":"q1","desc":"司机准时吗","selectIndex":-1,"style":"posAndNagIcon",
            "chooses":[{"index":1,"desc":"准时","icon":""},{"index":2,"desc":"迟到","icon":""}]}}"""
        LocalGateway("hitch", question).use { gateway ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val view = PublicReviewView(activity)
            activity.setContentView(view)
            var shown: Triple<Boolean, Int, String>? = null
            var answered: Pair<Int, String>? = null
            view.getPublicReviewInfo("hitch", "order-1",
                showSuccessCallback = { ok, id, name -> shown = Triple(ok, id, name) },
                afterAnswerCallback = { id, name -> answered = id to name })

            assertEquals(Triple(true, -1, "q1"), await(gateway) { shown })
            val asked = JSONObject(gateway.posted.poll(1, TimeUnit.SECONDS)!!)
            assertEquals("hitch.passenger.getReviewInfo", asked.getString("action"))
            assertEquals("order-1", asked.getString("orderGuid"))
            assertEquals("司机准时吗", view.findViewById<TextView>(R.id.tvQuestion).text.toString())

            view.findViewById<android.view.View>(R.id.llSelectNot).performClick()
            assertEquals(2 to "q1", await(gateway) { answered })
            val answer = JSONObject(gateway.posted.poll(1, TimeUnit.SECONDS)!!)
            assertEquals("hitch.passenger.optReview", answer.getString("action"))
            assertEquals(2, answer.getInt("selectIndex"))
            assertEquals("q1", answer.getString("qid"))
        }
    }
}
