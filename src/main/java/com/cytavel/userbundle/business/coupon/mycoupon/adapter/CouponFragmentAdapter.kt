/*
 * Backs a pager with one CouponFragment per coupon tab. addTabs builds a fragment for each tab
 * item, all with the same valid flag, and appends it to the list. getItem and getCount read that
 * same list, so page positions follow the order in which tabs were added.
 */
package com.cytavel.userbundle.business.coupon.mycoupon.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.cytavel.userbundle.business.coupon.mycoupon.CouponFragment
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponTabItem

class CouponFragmentAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private lateinit var fragments: MutableList<CouponFragment>

    init {
        fragments = mutableListOf()
    }

    /**
     * Appends rather than replaces, so a second call adds more pages after the existing ones.
     * notifyDataSetChanged makes the pager read getCount again.
     */
    fun addTabs(items: List<CouponTabItem>,valid: Boolean) {
        items.forEach {
            fragments.add(CouponFragment.create(it,valid))
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
