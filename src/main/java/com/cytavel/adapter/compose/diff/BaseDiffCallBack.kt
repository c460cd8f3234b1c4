/*
 * Lets DiffUtil compare two nullable lists, treating a null list as empty. Items implementing
 * IDifference match by key string, other items by equals, and content equality always uses equals.
 */
package com.cytavel.adapter.compose.diff

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil

class BaseDiffCallBack(
    private val oldData: List<*>?,
    private val newData: List<*>?
) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return if (oldData == null) 0 else oldData.size
    }

    override fun getNewListSize(): Int {
        return if (newData == null) 0 else newData.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldData == null || newData == null) {
            return false
        }
        val oldItem = oldData[oldItemPosition]
        val newItem = newData[newItemPosition]
        // A null item never matches, so it is reported as removed and reinserted rather than kept.
        return if (oldItem == null || newItem == null) {
            false
        } else if (oldItem is IDifference && newItem is IDifference) {
            // Equal keys count as the same item even when contents differ; areContentsTheSame then
            // decides whether a change is sent.
            TextUtils.equals(oldItem.getDiffKey(), newItem.getDiffKey())
        } else {
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldData?.get(oldItemPosition)
        val newItem = newData?.get(newItemPosition)
        return oldItem == newItem
    }
}
