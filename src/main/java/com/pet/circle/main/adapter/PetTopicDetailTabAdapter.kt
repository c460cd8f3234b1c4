/*
 * Pages a fixed list of fragments in a ViewPager2, where each position returns the instance
 * already in the list.
 */
package com.pet.circle.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class PetTopicDetailTabAdapter(fragment: FragmentManager, lifecycle: Lifecycle): FragmentStateAdapter(fragment, lifecycle) {

    private var fragmentList: List<Fragment> = ArrayList()

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    /**
     * The list is replaced without a notify call, so a pager that is already showing items is not
     * told about the change.
     */
    fun setFragmentList(list: List<Fragment>) {
        fragmentList = list
    }

}
