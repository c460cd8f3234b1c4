/*
 * Shows a vertical list of DailyTasksEntity rows. The adapter lives as long as the fragment, and
 * onViewCreated binds it to the layout's recyclerView. The host pushes data in through updateTasks
 * and can reset the scroll with scrollToTop. Both calls return early once the fragment is
 * detached, so a late update from the host is dropped.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter.VipDailyTasksAdapter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.DailyTasksEntity

class VipDailyTasksFragment : BaseFragment() {
    private val adapter = VipDailyTasksAdapter()

    override fun getContentViewId(): Int {
        return R.layout.vip_fragment_center_daily_task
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

    fun updateTasks(tasks: List<DailyTasksEntity>?) {
        if (isDetached) return
        adapter.setNewData(tasks)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is a fragment field, so it keeps its data when the view is recreated and is
        // simply reattached to the new RecyclerView here.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

}
