package io.rong.pet.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.FetchProxy
import com.hello.pet.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupUserSelectActivityTest {
    private lateinit var gateway: LocalGateway

    @Before
    fun setUp() {
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig().apply { encryptionEnabled = false }) // the networking the app sets up at its start
        gateway = LocalGateway(BizTypeEnum.PET.bizType) // the screen asks it for the group's members
    }

    @After
    fun tearDown() {
        // the members' request ends before its server does
        val calls = FetchProxy.okHttpClient.dispatcher()
        val deadline = System.currentTimeMillis() + 10_000
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        gateway.close()
    }

    private fun open(owner: Boolean): GroupUserSelectActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupUserSelectActivity::class.java)
            .putExtra(GroupUserSelectActivity.GROUP_ID, "g1")
            .putExtra(GroupUserSelectActivity.EDIT_MODE, GroupUserSelectActivity.NORMAL_MODE)
            .putExtra(GroupUserSelectActivity.IS_GROUP_OWNER, owner)
        return Robolectric.buildActivity(GroupUserSelectActivity::class.java, intent).setup().visible().get()
    }

    /** The group owner opens the member list and switches it to removing members. */
    @Test
    fun ownerSwitchesMemberListToRemoveMode() {
        val activity = open(owner = true)
        val remove = activity.findViewById<TextView>(R.id.tv_remove_user)
        val finish = activity.findViewById<TextView>(R.id.tv_select_end)
        assertEquals("查看群成员", activity.findViewById<TextView>(R.id.tv_user_title).text.toString())
        assertEquals(View.VISIBLE, remove.visibility)
        assertEquals(View.GONE, finish.visibility)

        remove.performClick()

        assertEquals("移除成员", activity.findViewById<TextView>(R.id.tv_user_title).text.toString())
        assertEquals(View.GONE, remove.visibility)
        assertEquals(View.VISIBLE, finish.visibility)
        assertEquals(0.5f, finish.alpha)
    }

    @Test
    fun memberWhoIsNotOwnerHasNoRemoveEntry() {
        val activity = open(owner = false)
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.tv_remove_user).visibility)
    }

    /** A group of 32 whose names start with a digit or a letter, mixed, lists every member. */
    @Test
    fun memberListOfThirtyTwoWithDigitNamesShowsEveryMember() {
        val names = (0 until 16).flatMap { listOf("$it", "${'A' + it}") }
        gateway.answersByAction["pet.facade.app.im.group.member.valid.list"] =
            names.joinToString(",", """{"code":0,"data":{"list":[""", "]}}") { """{"userId":"u$it","nickName":"$it"}""" }
        val list = open(owner = false).findViewById<RecyclerView>(R.id.rv_contacts)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(32 + 17, list.adapter!!.itemCount) // each under its title: A to P, then "#"
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(list.childCount > 0) // the rows are on screen beside the letter bar
    }
}
