package com.cytavel.adapter.compose.widget.fragment

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * One list item that hosts a fragment: the fragment is added to the item's container once the
 * container is in the window, and its view moves along when the item is created anew.
 */
class SimpleFragmentAdapter(
    activity: AppCompatActivity,
    private val fragment: Fragment
) : RecyclerView.Adapter<FragmentViewHolder>() {

    private val fragmentManager = activity.supportFragmentManager

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FragmentViewHolder {
        return FragmentViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int) {
        if (holder.container.isAttachedToWindow) {
            placeFragment(holder)
        }
    }

    override fun onViewAttachedToWindow(holder: FragmentViewHolder) {
        super.onViewAttachedToWindow(holder)
        placeFragment(holder)
    }

    private fun placeFragment(holder: FragmentViewHolder) {
        if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) {
            return
        }
        val container = holder.container
        if (!fragment.isAdded) {
            fragmentManager.beginTransaction()
                .add(container.id, fragment)
                .commitNowAllowingStateLoss()
            return
        }
        val view = fragment.view ?: return
        if (view.parent === container) {
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
    }
}
