package com.cytavel.component.hlrouter

import android.app.Application
import android.content.Intent
import com.cytavel.component.hlrouter.callback.HLRouterCallback
import com.cytavel.component.hlrouter.callback.HLSafetyHandlerCallback
import com.cytavel.component.hlrouter.core.HLPostcard
import com.cytavel.component.hlrouter.enums.RouterType
import com.cytavel.component.hlrouter.model.entity.HLRouterListInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The server-driven route list rewrites routes, and a route the router cannot serve goes to the app's fallback
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HLRouterTest {

    @After
    fun tearDown() {
        HLRouter.setRouterListInfo(null)
        HLRouter.setUrlHandleCallback(null)
    }

    @Test
    fun serverListRedirectsFirstThenDemotesTheRedirectedPathToH5() {
        HLRouter.setRouterListInfo(HLRouterListInfo().apply {
            redirect = arrayListOf(HLRouterListInfo.RedirectItem().apply {
                originUrl = "/pet/old"
                redirectUrl = "hl://router.example/pet/new?id=7"
            })
            type = arrayListOf(HLRouterListInfo.TypeItem().apply {
                originUrl = "/pet/new"
                demotionUrl = "hl://router.example/web/page?_render=h5"
                h5Url = "https://m.example/pet"
            })
        })
        val postcard = HLRouter.build("hl://router.example/pet/old")
        HLRouter.getRedirectAndDemotion(postcard)
        assertEquals("/web/page", postcard.uriParser.path)
        assertEquals(RouterType.H5, postcard.uriParser.type)
        assertEquals("https://m.example/pet", postcard.uriParser.h5Url)
    }

    @Test
    fun unknownPathAndForeignHostGoToTheOldRouterFallback() {
        val lost = mutableListOf<String>()
        HLRouter.setUrlHandleCallback(object : HLSafetyHandlerCallback {
            override fun onSafetyHandler() {
                lost.add("safety")
            }

            override fun onOldRouterSafetyHandler(postcard: HLPostcard, callback: HLRouterCallback?) {
                lost.add(postcard.uriParser.path)
            }
        })
        val callback = object : HLRouterCallback {
            override fun onActivityResult(resultCode: Int, data: Intent?) = Unit
            override fun onArrival() {
                lost.add("arrived")
            }
            override fun onLost() {
                lost.add("lost")
            }
        }
        val noRoute = HLRouter.build("hl://router.example/nothing/here").setContext(RuntimeEnvironment.getApplication())
        assertNull(HLRouter.open(noRoute, callback))
        assertNull(HLRouter.open(HLRouter.build("hl://elsewhere.example/pet/home"), callback))
        assertEquals(listOf("/nothing/here", "/pet/home"), lost)
    }
}
