package com.pet.circle.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.hello.pet.R
import com.pet.circle.main.PetCircleFragment
import com.pet.circle.main.adapter.PetCircleAdapter

/**
 * 猫友圈 tab of the home screen: two feeds, all posts ("好友") and posts of followed users
 * ("关注"), one shown at a time; the other keeps its list.
 */
class PetCircleTabFragment : BaseFragment() {

    private val friendsFragment = PetCircleFragment().apply {
        setCricleType(PetCircleAdapter.CIRCLE_TYPE_ALL)
    }
    private val followFragment = PetCircleFragment().apply {
        setCricleType(PetCircleAdapter.CIRCLE_TYPE_FOLLOW)
    }
    private var current: PetCircleFragment = friendsFragment

    override fun getContentViewId(): Int = R.layout.pet_circle_tab_fragment

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        rootView ?: return
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.fragments.filter { it.id == R.id.fl_circle_container }.forEach { transaction.remove(it) }
        transaction
            .add(R.id.fl_circle_container, friendsFragment)
            .add(R.id.fl_circle_container, followFragment)
            .hide(followFragment)
            .commit()
        rootView.findViewById<TextView>(R.id.tv_tab_friends).setOnClickListener { select(friendsFragment) }
        rootView.findViewById<TextView>(R.id.tv_tab_follow).setOnClickListener { select(followFragment) }
        showTabState()
    }

    private fun select(fragment: PetCircleFragment) {
        if (fragment === current) {
            fragment.refreshDataToTop()
            return
        }
        current.playerPause()
        childFragmentManager.beginTransaction().hide(current).show(fragment).commit()
        current = fragment
        showTabState()
    }

    private fun showTabState() {
        mRootView?.findViewById<TextView>(R.id.tv_tab_friends)?.isSelected = current === friendsFragment
        mRootView?.findViewById<TextView>(R.id.tv_tab_follow)?.isSelected = current === followFragment
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            current.playerPause()
        }
    }

    /** A second tap on the bottom tab: the feed shown goes back to the top and reloads. */
    fun toToprefreshData() {
        current.refreshDataToTop()
    }
}
