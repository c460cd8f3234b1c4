/*
 * Supplies a ViewPager2 with fragments from a list set by setFragmentList, returning the stored
 * instance for each page instead of creating a new one.
 */
package com.pet.circle.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class PetTopicListTabAdapter(fragment: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragment, lifecycle) {

    private var fragmentList: List<Fragment> = mutableListOf()

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    /**
     * This does not notify the adapter, so call it before the pager first reads the count.
     */
    fun setFragmentList(list: List<Fragment>) {
        this.fragmentList = list
    }
}
