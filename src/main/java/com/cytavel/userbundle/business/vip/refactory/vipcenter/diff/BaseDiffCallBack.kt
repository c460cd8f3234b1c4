/*
 * Tells DiffUtil how to compare two lists, either of which may be null and then counts as empty.
 * Items are matched by IDifference id or plain equality, and contents are compared only for
 * IEqualsAdapter items.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.diff

import android.text.TextUtils

import androidx.recyclerview.widget.DiffUtil

class BaseDiffCallBack(private val oldData:List<*>?, private val newData:List<*>?):
    DiffUtil.Callback() {
    /**
     * Unless both items implement IEqualsAdapter, the result is true, so only such items can ever
     * be reported as changed.
     */
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        oldData?.let {
            val o1 = it[oldItemPosition]
            newData?.let {
                val o2 = it[newItemPosition]
                if (o1 is IEqualsAdapter && o2 is IEqualsAdapter) {
                    return o1 == o2
                }
            }
        }
        return true
    }

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        oldData?.let {
            val oldEntity = it[oldItemPosition]
            newData?.let {
                val newEntity = it[newItemPosition]
                // A null entry never matches anything, so DiffUtil reports it as a removal plus an
                // insertion.
                if (oldEntity == null || newEntity == null) {
                    return false
                }
                return if (oldEntity is IDifference && newEntity is IDifference) {
                    TextUtils.equals(oldEntity.getUniqueId(), newEntity.getUniqueId())
                } else {
                    oldEntity == newEntity
                }
            }
        }
        return false
    }

    override fun getNewListSize(): Int {
        return newData?.size ?: 0
    }

    override fun getOldListSize(): Int {
        return oldData?.size ?: 0
    }
}
