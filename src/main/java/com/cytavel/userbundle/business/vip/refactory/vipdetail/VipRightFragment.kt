package com.cytavel.userbundle.business.vip.refactory.vipdetail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter.VipRightAdapter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter.VipRightPresenter
import com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter.VipRightPresenterImp

/**
 * Rights page of the VIP detail: the rights the level has, then those it hasn't reached yet (shown
 * locked). Its arguments are the detail screen's extras.
 */
class VipRightFragment : BaseFragment(), VipRightPresenter.View {

    private val presenter by lazy { VipRightPresenterImp(requireContext(), this, arguments) }

    private val unlockedAdapter = VipRightAdapter(true)
    private val lockedAdapter = VipRightAdapter(true)

    override fun getContentViewId() = R.layout.vip_fragment_right

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<RecyclerView>(R.id.unlockedRecyclerView).run {
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            adapter = unlockedAdapter
        }
        rootView.findViewById<RecyclerView>(R.id.lockedRecyclerView).run {
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            adapter = lockedAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setPresenter(presenter)
        presenter.load()
    }

    override fun showUnlockedProperties(properties: List<PropertyEntity>) {
        unlockedAdapter.setNewData(properties)
    }

    override fun showLockedProperties(properties: List<PropertyEntity>) {
        lockedAdapter.setNewData(properties)
        view?.findViewById<View>(R.id.lockedTitleTv)?.visibility =
                if (properties.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        private const val SPAN_COUNT = 4
    }
}
