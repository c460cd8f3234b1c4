package io.rong.pet.activity

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupUserSelectActivityTest {

    private fun open(owner: Boolean): GroupUserSelectActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupUserSelectActivity::class.java)
            .putExtra(GroupUserSelectActivity.GROUP_ID, "g1")
            .putExtra(GroupUserSelectActivity.EDIT_MODE, GroupUserSelectActivity.NORMAL_MODE)
            .putExtra(GroupUserSelectActivity.IS_GROUP_OWNER, owner)
        return Robolectric.buildActivity(GroupUserSelectActivity::class.java, intent).setup().get()
    }

    /** U15: the group owner opens the member list and switches it to removing members. */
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
}
