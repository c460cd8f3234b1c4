/*
 * Shows a paged list of mission score records in a RecyclerView, fed by a presenter that calls
 * back through the View methods. Loading starts in onActivityCreated, each load-more request calls
 * the same presenter load again, and the adapter is told when no pages remain.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.userbundle.business.vip.refactory.vipdetail.model.MissionScoreEntity
import com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter.VipScorePresenter
import com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter.VipScorePresenterImp
import com.cytavel.userbundle.business.vip.refactory.vipdetail.widget.VipLoadMoreView

class VipScoreFragment : BaseFragment(), VipScorePresenter.View {

    /**
     * Lazy so requireContext runs only on first use in onActivityCreated, once the fragment is
     * attached; earlier it would throw.
     */
    private val presenter by lazy { VipScorePresenterImp(requireContext(), this) }

    private val adapter = ScoreAdapter()


    override fun getContentViewId() = R.layout.vip_fragment_recycler

    override fun showLoading() {
    }

    override fun showMissionScores(list: List<MissionScoreEntity>) {
        adapter.setNewData(list)
    }

    override fun showHasMore(hasMore: Boolean) {
        // A true value leaves the load-more state as it is; only false ends paging.
        if (!hasMore) {
            adapter.loadMoreEnd()
        }
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Requests the first page before the load-more listener is registered; later pages go
        // through this same call.
        presenter.load()
        // The root view already exists here because onCreateView runs before onActivityCreated.
        adapter.setOnLoadMoreListener({ presenter.load() }, view?.findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setLoadMoreView(VipLoadMoreView())
        setPresenter(presenter)
    }
}
