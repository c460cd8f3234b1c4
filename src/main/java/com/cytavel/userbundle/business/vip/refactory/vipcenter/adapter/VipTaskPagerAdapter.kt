/*
 * Pages through a fixed list of fragments. getItem returns the fragment at a position and getCount
 * the list size, so positions run from 0 to size minus one.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @description:任务viewPager适配器
 */
class VipTaskPagerAdapter(var fragments:List<Fragment>, fragmentManager: FragmentManager):FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
