package com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.SurpriseTasksEntity
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VipSurpriseTasksAdapterTest {

    private fun task(progress: Int, endInMs: Long? = null) = SurpriseTasksEntity().apply {
        taskName = "骑行一次"
        awardDesc = "得优惠券"
        taskProgress = progress
        taskEndDate = endInMs?.let { (System.currentTimeMillis() + it).toString() }
        pickAwardEndDate = taskEndDate
    }

    private fun bind(item: SurpriseTasksEntity): View {
        val adapter = VipSurpriseTasksAdapter()
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        FrameLayout(list.context).addView(list)
        adapter.setNewData(listOf(item))
        val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        return holder.itemView
    }

    @Test
    fun eachProgressGetsItsButtonAndOnlyOpenTasksShowTheirDeadline() {
        val received = bind(task(SurpriseTasksEntity.TASK_PROGRESS_RECEIVED, 90 * 60_000L))
        assertEquals("去做任务", received.findViewById<TextView>(R.id.taskStatusTv).text.toString())
        val tip = received.findViewById<TextView>(R.id.actionTipTv)
        assertEquals(View.VISIBLE, tip.visibility)
        assertTrue(tip.text.toString(), tip.text.startsWith("还剩") && tip.text.endsWith("失效"))

        val expired = bind(task(SurpriseTasksEntity.TASK_PROGRESS_FINISHED, -1_000L))
        assertEquals("任务已经失效", expired.findViewById<TextView>(R.id.actionTipTv).text.toString())

        val rewarded = bind(task(SurpriseTasksEntity.TASK_PROGRESS_REWARDED))
        assertEquals("奖励已领取", rewarded.findViewById<TextView>(R.id.taskStatusTv).text.toString())
        assertFalse(rewarded.findViewById<TextView>(R.id.taskStatusTv).isEnabled)
        assertEquals(View.GONE, rewarded.findViewById<View>(R.id.actionTipTv).visibility)
    }
}
