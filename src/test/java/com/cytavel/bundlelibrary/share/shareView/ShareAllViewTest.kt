package com.cytavel.bundlelibrary.share.shareView

import android.view.ViewGroup
import com.cytavel.bundlelibrary.share.shareView.shareall.ShareAllView
import com.cytavel.bundlelibrary.share.shareView.sharehandler.ShareCoreHandler
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShareAllViewTest {

    private class Handler(private val type: Int, private val calls: MutableList<String>, private val name: String) :
        IShareItemHandler {
        override fun setShareResultListener(listener: IShareItemHandler.ShareResultListener?) {}
        override fun handleShare(shareType: Int): Boolean {
            calls.add("$name:$shareType")
            return true
        }
        override fun clear() {}
        override fun canHandle(shareType: Int) = shareType == type
    }

    @Test
    fun tapOnAChannelGoesToTheFirstHandlerForItThenToTheListener() {
        val calls = mutableListOf<String>()
        val view = ShareAllView(RuntimeEnvironment.getApplication())
        view.setShareType(listOf(1, 6))
        view.setSourceType(2)
        view.addShareItemHandler(Handler(1, calls, "wechat"))
        view.addShareItemHandler(Handler(6, calls, "qr"))
        view.addShareItemHandler(Handler(6, calls, "qr2"))
        view.setOnShareClickListener { type, source -> calls.add("listener:$type/$source") }

        val items = view.findViewById<ViewGroup>(R.id.share_item_container)
        assertEquals(2, items.childCount)
        items.getChildAt(1).performClick()

        assertEquals(listOf("qr:6", "listener:6/2"), calls)
    }

    @Test
    fun qrTapPassesTheCoreHandlerRegisteredAheadOfTheQrHandler() {
        val calls = mutableListOf<String>()
        val view = ShareAllView(RuntimeEnvironment.getApplication())
        view.setShareType(listOf(6))
        view.addShareItemHandler(ShareCoreHandler(RuntimeEnvironment.getApplication()))
        view.addShareItemHandler(Handler(6, calls, "qr"))

        view.findViewById<ViewGroup>(R.id.share_item_container).getChildAt(0).performClick()

        assertEquals(listOf("qr:6"), calls)
    }
}
