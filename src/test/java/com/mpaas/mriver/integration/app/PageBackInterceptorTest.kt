package com.mpaas.mriver.integration.app

import android.app.Application
import android.os.Bundle
import com.alibaba.ariver.app.AppNode
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.kernel.common.RVProxy
import com.mpaas.mriver.integration.page.MRPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The back key reaches the views embedded in a page (in the order they joined) before the page goes back
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageBackInterceptorTest {
    @Test
    fun embeddedViewTakesBackKeyBeforeThePageCloses() {
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init("2021000000000003", Bundle(), Bundle())
        val page = MRPage(app, "https://h5.example.invalid/a.html", Bundle(), Bundle())
        app.pushPage(page)
        var taking = true
        val calls = mutableListOf<String>()
        page.addIntercept(PageBackInterceptor.BackInterceptor { calls.add("first"); taking })
        page.addIntercept(PageBackInterceptor.BackInterceptor { calls.add("second"); false })
        val interceptor = PageBackInterceptor()

        assertEquals(true, interceptor.handleBackPressed(page))
        assertEquals(listOf("first"), calls)
        assertFalse(page.isExited)

        taking = false
        assertEquals(false, interceptor.intercept(app))
        assertEquals(listOf("first", "first", "second"), calls)
        assertFalse(page.isExited)

        assertEquals(true, interceptor.handleBackPressed(page))
        assertTrue(page.isExited)
    }
}
