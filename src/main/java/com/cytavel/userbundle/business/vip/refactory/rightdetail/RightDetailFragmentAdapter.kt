/*
 * Pager adapter that creates one RightDetailChildFragment per property. Each fragment gets that
 * property under "entity" and the shared levelGuid under "levelGuid" in its arguments, which its
 * presenter reads.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity

class RightDetailFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments = mutableListOf<RightDetailChildFragment>()
    /**
     * Appends to the existing fragment list without clearing it, so getCount grows by items.size
     * on each call.
     */
    fun setProperties(items: List<PropertyEntity>, levelGuid: String) {
        items.forEach {
            Bundle().apply {
                putParcelable("entity", it)
                putString("levelGuid", levelGuid)
            }.also { arg ->
                fragments.add(RightDetailChildFragment().apply { arguments = arg })
            }
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
