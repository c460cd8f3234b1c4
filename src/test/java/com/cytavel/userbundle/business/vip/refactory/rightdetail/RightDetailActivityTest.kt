package com.cytavel.userbundle.business.vip.refactory.rightdetail

import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.hello.pet.R
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RightDetailActivityTest {

    private fun rights() = arrayListOf(
        PropertyEntity(propGuid = "p1", propName = "免费骑行", propStatus = 1),
        PropertyEntity(propGuid = "p2", propName = "生日礼包", propStatus = 1),
        PropertyEntity(propGuid = "p3", propName = "专属客服", propStatus = 0)
    )

    private fun open(extras: Intent.() -> Unit): RightDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RightDetailActivity::class.java).apply(extras)
        val activity = Robolectric.buildActivity(RightDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun rightsHandedInAreShownWithTheChosenOneOpen() {
        val activity = open {
            putParcelableArrayListExtra("list", rights())
            putExtra("index", 1)
        }

        assertEquals(3, activity.findViewById<RecyclerView>(R.id.tabRecyclerView).adapter!!.itemCount)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun aGroupedPageOpensOnItsLastRight() {
        val activity = open {
            putParcelableArrayListExtra("list", rights())
            putExtra("index", 0)
            putExtra("polymerize", true)
        }

        assertEquals(2, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }
}
