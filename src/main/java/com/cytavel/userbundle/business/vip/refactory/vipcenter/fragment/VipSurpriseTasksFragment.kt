/*
 * Shows a vertical list of SurpriseTasksEntity rows and turns taps on each row's status view into
 * task actions on the host. The host feeds data through updateTasks, which also rearms a
 * one-minute Handler loop. That loop re-submits the adapter's current list so every row is rebound
 * with the same data, and it keeps reposting itself until onDestroy clears the Handler. Taps are
 * routed by taskProgress to VipCenterActivity.completeTask, to a URL, or to
 * VipCenterActivity.claimTask. They do nothing if the host is another activity or the needed field
 * is null.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.library.lego.utils.throttleClick
import com.cytavel.userbundle.business.vip.refactory.vipcenter.VipCenterActivity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter.VipSurpriseTasksAdapter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.SurpriseTasksEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.utils.RouterWebHelper

class VipSurpriseTasksFragment : BaseFragment() {
    private val adapter = VipSurpriseTasksAdapter()
    
    // 刷新间隔，1分钟
    private val refreshIntervalMs = 60000L // 60秒
    private var handler = Handler()
    /**
     * Reposts itself after each run, so once started it fires every 60 s; reusing this single
     * instance is what lets removeCallbacks find and cancel it.
     */
    private var refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            adapter.setNewData(adapter.data)
            handler.postDelayed(this, refreshIntervalMs)
        }
    }
    override fun getContentViewId(): Int {
        return R.layout.vip_fragment_center_surprise_task
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
    }

    fun onTaskRefresh() {
    }

    fun scrollToTop() {
        if (isDetached) return
        // isDetached stays false after the view is destroyed, so calling this between
        // onDestroyView and detach finds no view and does nothing.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
    }

    /**
     * 刷新任务数据
     * @param tasks 任务列表
     */
    fun updateTasks(tasks: List<SurpriseTasksEntity>?) {
        // Returns before touching the timer, so a detached fragment never rearms the loop.
        // Cancelling before posting keeps at most one pending refresh, so repeated updates restart
        // the 60 s wait instead of stacking loops; for example, updates at 0 s and 30 s put the
        // next refresh at 90 s.
        if (isDetached) return
        
        // 停止之前的定时器
        handler.removeCallbacks(refreshRunnable)
        
        // 启动新的定时器
        handler.postDelayed(refreshRunnable, refreshIntervalMs)
        
        // 更新数据
        adapter.setNewData(tasks)
    }

    override fun onDestroy() {
        // Passing null to removeCallbacksAndMessages drops every pending post on this Handler,
        // which is what ends the self-reposting refresh loop.
        super.onDestroy()
        // 清理定时器
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 初始化RecyclerView
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        
        // 设置点击事件
        adapter.setOnItemChildClickListener { adapter, view, position ->
            throttleClick {
                when (view.id) {
                    R.id.taskStatusTv -> {
                        // Only taps on taskStatusTv act, and the cast relies on every item in this
                        // adapter being a SurpriseTasksEntity.
                        val item = adapter.getItem(position) as SurpriseTasksEntity
                        item.let {
                            // Any taskProgress other than 0, 1 or 2 falls through without an
                            // action.
                            when (it.taskProgress) {
                                0 -> { // 完成任务
                                    (activity as? VipCenterActivity)?.let { centerActivity ->
                                        it.taskGuid?.let { guid -> centerActivity.completeTask(guid) }
                                    }
                                }
                                1 -> { // 去完成
                                    it.androidActionUrl?.let { url ->
                                        RouterWebHelper.openUrl(requireContext(), url)
                                    }
                                }
                                2 -> { // 领取奖励
                                    (activity as? VipCenterActivity)?.let { centerActivity ->
                                        it.taskGuid?.let { guid -> centerActivity.claimTask(guid) }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
