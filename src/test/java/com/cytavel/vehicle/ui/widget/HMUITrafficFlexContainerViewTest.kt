package com.cytavel.vehicle.ui.widget

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HMUITrafficFlexContainerViewTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    @Test
    fun aSingleComponentShowsItsContentWithoutTabs() {
        val view = HMUITrafficFlexContainerView(context)
        val content = TextView(context).apply { text = "步行 12 分钟" }

        view.refresh(HMUITrafficFlexContainerView.HMUITrafficFlexContainerViewState(
            components = listOf("步行" to listOf<View>(content))))

        val bottom = view.findViewById<LinearLayout>(R.id.bottomContentLayout)
        assertEquals(View.VISIBLE, bottom.visibility)
        assertEquals(1, bottom.childCount)
        assertEquals(content, bottom.getChildAt(0))
    }
}
