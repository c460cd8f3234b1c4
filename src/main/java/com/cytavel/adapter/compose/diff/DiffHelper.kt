/*
 * Keeps a private snapshot of the list it last dispatched, and on each setData or diff call runs
 * DiffUtil between that snapshot and the current list, forwarding every insert, remove, change and
 * move to the given ListUpdateCallback. After dispatching, the snapshot is rebuilt from the
 * current list, and Parcelable items are duplicated through a Parcel round trip so that later
 * edits to the same objects still differ from the snapshot. The current list is held by reference,
 * so a caller that mutates it in place must call diff() to publish the change.
 */
package com.cytavel.adapter.compose.diff

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import java.lang.reflect.Constructor
import java.util.Collections

/**
 * diff辅助,优化差异
 */
class DiffHelper(val callBack: ListUpdateCallback) {

    /**
     * Snapshot of what the callback last saw; null only until the first setData.
     */
    private var oldData: MutableList<Any>? = null
    private var newData: List<*>? = null
    private var diffDetectMoves = false

    fun setData(list: List<*>?) {
        newData = list
        // On the first call the snapshot is seeded from the incoming list, so the first diff
        // compares that list with its own copy.
        if (oldData == null) {
            oldData = arrayListOf()
            copyNewData()
        }
        dispatchDiff()
    }

    val itemCount: Int
        get() = if (newData == null) 0 else newData!!.size

    fun <T : Parcelable> getItem(position: Int): T? {
        // Positions outside 0 until size give null; the cast to T is not checked.
        return if (newData!!.size > position && position >= 0) newData!![position] as T else null
    }

    /**
     * 优化差异
     */
    @Synchronized
    private fun dispatchDiff() {
        // A null list becomes empty here, so every snapshot entry is reported as removed.
        if (newData == null) {
            newData = arrayListOf<Any?>()
        }
        // Moves are never detected, because diffDetectMoves stays false, so a reorder arrives as
        // removals and insertions.
        val result = DiffUtil.calculateDiff(BaseDiffCallBack(oldData, newData), diffDetectMoves)
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                callBack.onChanged(position, count, payload)
            }

            override fun onInserted(position: Int, count: Int) {
                callBack.onInserted(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                callBack.onMoved(fromPosition, toPosition)
            }

            override fun onRemoved(position: Int, count: Int) {
                callBack.onRemoved(position, count)
            }
        })
        // Refreshing the snapshot after dispatch makes the next diff start from what the callback
        // was just told.
        copyNewData()
    }

    private fun copyNewData() {
        try {
            if (newData == null || newData!!.isEmpty()) {
                oldData = arrayListOf()
            } else {
                oldData = arrayListOf()
                // Only the first item picks the branch; each item is still checked, and one that
                // cannot be copied through a Parcel is kept as the same reference.
                if (newData!![0] is Parcelable) {
                    for (data in newData!!) {
                        if (data !is Parcelable) {
                            if (data != null) oldData!!.add(data)
                            continue
                        }
                        // Round trip: write the item, rewind to position 0 so the constructor
                        // reads from the start, then build a new instance through the class's
                        // declared Parcel constructor, made accessible so a private one also
                        // works.
                        val p = Parcel.obtain()
                        try {
                            data.writeToParcel(p, 0)
                            p.setDataPosition(0)
                            val constructor: Constructor<*> =
                                (data.javaClass.getDeclaredConstructor(Parcel::class.java))
                            constructor.setAccessible(true)
                            val obj = constructor.newInstance(p)
                            oldData!!.add(obj as Parcelable)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            oldData!!.add(data)
                        } finally {
                            // Recycled whether the copy succeeded or not.
                            p.recycle()
                        }
                    }
                } else {
                    // Null items are skipped here and in the Parcelable branch, so the snapshot
                    // can hold fewer entries than the list.
                    for (data in newData!!) {
                        if (data != null) {
                            oldData!!.add(data)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any other failure is only printed, leaving the snapshot with whatever was copied
            // before it.
            e.printStackTrace()
        }
    }

    private fun moveItem(from: Int, to: Int): Boolean {
        try {
            val obj = newData?.get(to)
            if (obj is Parcelable) {
                val p = Parcel.obtain()
                obj.writeToParcel(p, 0)
                p.setDataPosition(0)
                val constructor: Constructor<*> =
                    (obj.javaClass.getDeclaredConstructor(Parcel::class.java))
                constructor.setAccessible(true)
                val `object` = constructor.newInstance(p)
                oldData?.let {
                    synchronized(it) {
                        it.removeAt(from)
                        it.add(from, `object` as Parcelable)
                    }
                }
                p.recycle()
            } else {
                oldData?.let {
                    synchronized(it) {
                        it.removeAt(from)
                        newData?.get(from)?.let { item -> it.add(to, item) }
                    }
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Swaps two snapshot entries without notifying the callback; the next diff then compares the
     * current list against the swapped order.
     */
    fun swapItems(from: Int, to: Int) {
        Collections.swap(oldData, from, to)

    }


    private fun removeItem(position: Int): Boolean {
        try {
            oldData?.let {
                synchronized(it) {
                    it.removeAt(position)
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun insertItem(to: Int): Boolean {
        try {
            if (to <= (newData?.size ?: 0)) {
                val obj = newData?.get(to)
                if (obj is Parcelable) {
                    val p = Parcel.obtain()
                    obj.writeToParcel(p, 0)
                    p.setDataPosition(0)
                    val constructor: Constructor<*> =
                        (obj.javaClass.getDeclaredConstructor(Parcel::class.java))
                    constructor.setAccessible(true)
                    val `object` = constructor.newInstance(p)
                    oldData?.let { synchronized(it) { it.add(to, `object` as Parcelable) } }
                    p.recycle()
                } else if (obj != null) {
                    oldData?.add(to, obj)
                }
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 重新计算差异并分发更新
     */
    fun diff() {
        // Call after editing the list passed to setData in place; the diff runs against the
        // snapshot from the previous dispatch.
        dispatchDiff()
    }

}
