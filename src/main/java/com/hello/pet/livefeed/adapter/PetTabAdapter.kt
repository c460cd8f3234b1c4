/*
 * Gives ViewPager2 one page for each registered tab service. Each page's fragment comes from the
 * service whose registerIndex equals that position. setFragmentServices replaces the list that
 * drives both the page count and the lookup.
 */
package com.hello.pet.livefeed.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.hello.pet.livefeed.fragment.block.PetLiveBlockFragmentBuilder
import com.hello.pet.livefeed.fragment.service.IPetTabService

/**
 * 用于tab变更
 */
class PetTabAdapter(activity: Fragment) : FragmentStateAdapter(activity) {

    private var fragmentServices: List<IPetTabService> = mutableListOf()


    public fun setFragmentServices(list: List<IPetTabService>) {
        this.fragmentServices = list
    }


    /**
     * The first service with a matching index wins. A position that no service claims gets a block
     * fragment instead.
     */
    override fun createFragment(position: Int): Fragment {
        fragmentServices.forEach {
            if (position == it.registerIndex()) {
                return it.registerFragment()
            }
        }
        //兜底
        return PetLiveBlockFragmentBuilder.build()
    }

    override fun getItemCount(): Int {
        return fragmentServices.size
    }




}
