package com.cytavel.userbundle.business.vip.refactory.vipcenter

import android.app.Activity
import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter.VipRightAdapter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The VIP center's head shows the user's rights; each new level answer diffs them against what is shown.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VipInfoHeadViewTest {

    private fun right(guid: String) = PropertyEntity(propGuid = guid, propName = guid, propStatus = 1)

    @Test
    fun rightsThatLoseTheFirstAndGainOneAtTheEndAreShown() {
        val head = VipInfoHeadView(Robolectric.buildActivity(Activity::class.java).setup().get())
        head.bindHeadInfo(null, mutableListOf(right("p1"), right("p2")))

        head.bindHeadInfo(null, mutableListOf(right("p2"), right("p3")))

        val shown = head.findViewById<RecyclerView>(R.id.rightRecyclerView).adapter as VipRightAdapter
        assertEquals(listOf("p2", "p3"), shown.data.map { it.propGuid })
    }
}
