package com.pet.chat

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.hello.pet.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetChatHomepageFragmentTest {

    /** The chat tab opens with the conversation list in its container. */
    @Test
    fun chatTabShowsTheConversationList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val chat = PetChatHomepageFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, chat).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.supportFragmentManager.findFragmentById(R.id.fl_chat_container)
        assertTrue(list is PetConversationListFragment)
        assertNotNull(list!!.view)
        assertSame(chat, PetChatHomepageFragment.chatHomePageFragment)
    }
}
