package com.cytavel.ui.widget

import android.view.View
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HMUIStateViewTest {

    @Test
    fun blankTextsCollapseAndTheButtonReachesItsListener() {
        val view = HMUIStateView(RuntimeEnvironment.getApplication())

        assertEquals(View.GONE, view.findViewById<View>(R.id.titleTv).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.btnLl).visibility)

        var clicks = 0
        view.setOnFillBtnClickListener(object : HMUIStateView.OnFillBtnClickListener {
            override fun onClick() {
                clicks++
            }
        })
        view.setTitleText("网络不给力")
        view.setFillBtnText("重试")
        view.setDescText("   ")
        view.findViewById<View>(R.id.fillBtn).performClick()

        assertEquals("网络不给力", view.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.fillBtn).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.descTv).visibility)
        assertEquals(1, clicks)
    }

    @Test
    fun buttonRowShowsWhenAButtonTextIsSetLater() {
        val view = HMUIStateView(RuntimeEnvironment.getApplication())
        view.setStrokeText("返回")

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.strokeBtn).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btnLl).visibility)
    }
}
