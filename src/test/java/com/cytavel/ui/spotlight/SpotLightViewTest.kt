package com.cytavel.ui.spotlight

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.View.MeasureSpec
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpotLightViewTest {

    // a width/height ratio of 2 and no screen fraction: a 400 px wide explain view is 200 px high
    private fun explainHeight(id: Int): Int {
        val spotLight = SpotLightView(Robolectric.buildActivity(Activity::class.java).setup().get())
        spotLight.setup(SpotLightViewConfig().apply { maskWidthRatio = 2f; maskHeightRatio = 0f })
        val view = spotLight.findViewById<View>(id)
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        return view.measuredHeight
    }

    @Test
    fun explainImageOfFixedWidthIsWidthOverRatioHigh() {
        assertEquals(200, explainHeight(R.id.iv_extra_explain))
    }

    @Test
    fun explainLottieOfFixedWidthIsWidthOverRatioHigh() {
        assertEquals(200, explainHeight(R.id.lottie_view_extra_explain))
    }
}
