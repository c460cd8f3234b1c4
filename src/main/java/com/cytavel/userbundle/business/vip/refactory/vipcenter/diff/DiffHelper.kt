/*
 * Keeps a private snapshot of the list as last reported and, on each setData or refresh, diffs
 * that snapshot against the current data with DiffUtil. Each update the diff emits is first
 * applied to the snapshot and then forwarded to the supplied ListUpdateCallback. Parcelable items
 * are copied into the snapshot through a Parcel round trip, so later edits to the caller's objects
 * still show up as changes. After the first setData seeds it, the snapshot changes only through
 * these dispatched updates and stays in step with what the callback has been told.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.diff

import android.os.Parcel
import android.os.Parcelable

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import com.cytavel.publicbundle.logger.Logger

import java.util.Collections

class DiffHelper(
    val callBack: ListUpdateCallback,
) {
    /**
     * Passed to calculateDiff as detectMoves; while it is false, a moved item arrives as a removal
     * and an insertion instead of onMoved.
     */
    private var diffDetectMoves = false
    /**
     * The caller's list, read by index and not copied here, so it should not change while a diff
     * runs.
     */
    private var data: List<*>? = null
    /**
     * Old side of every diff; null until the first setData.
     */
    private var snapshot: MutableList<Any>? = null

    /**
     * Null entries are skipped. Copying a Parcelable needs a constructor taking a Parcel; the
     * reflective lookup throws if there is none.
     */
    private fun insertCopyAt(position: Int, dataIndex: Int) {
        val entity = data?.get(dataIndex)
        if (entity is Parcelable) {
            // Deep-copy the entity through a Parcel round trip
            val parcel = Parcel.obtain()
            entity.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val constructor = entity::class.java.getDeclaredConstructor(Parcel::class.java)
            constructor.setAccessible(true)
            val newEntity = constructor.newInstance(parcel) as Parcelable
            snapshot?.apply {
                synchronized(this) {
                    this.add(position, newEntity)
                }
            }
            parcel.recycle()
        } else {
            entity?.let {
                snapshot?.add(position, it)
            }
        }
    }

    /**
     * Removing and then adding at newIndex keeps the snapshot size, as set does in the
     * non-Parcelable branch.
     */
    private fun replaceCopyAt(newIndex: Int, oldIndex: Int) {
        val entity = data?.get(oldIndex)
        if (entity is Parcelable) {
            // Deep-copy the entity through a Parcel round trip
            val parcel = Parcel.obtain()
            entity.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val constructor = entity::class.java.getDeclaredConstructor(Parcel::class.java)
            constructor.setAccessible(true)
            val newEntity = constructor.newInstance(parcel) as Parcelable
            snapshot?.apply {
                synchronized(this) {
                    this.removeAt(newIndex)
                    this.add(newIndex, newEntity)
                }
            }
            parcel.recycle()
        } else {
            snapshot?.let {
                synchronized(it) {
                    data?.get(oldIndex)?.let { newData ->
                        it.set(newIndex, newData)
                    }
                }
            }
        }
    }

    private fun removeSnapshotAt(index: Int) {
        snapshot?.let {
            synchronized(it) {
                it.removeAt(index)
            }
        }
    }

    /**
     * Reads from data, not the snapshot, and gives null for out-of-range positions. data must
     * already be set or the !! throws, and the unchecked cast fails only where a wrongly typed
     * result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable> getEntity(position: Int): T? {
        return if (data!!.size > position && position >= 0) data?.get(position) as T else null
    }

    /**
     * Requires a snapshot, so it must run after setData.
     */
    fun swapItems(fromPosition: Int, toPosition: Int) {
        Collections.swap(snapshot!!, fromPosition, toPosition)
    }

    /**
     * Whether to clone is decided by the first item alone; every item is then cast to Parcelable.
     * Any exception is printed, and the snapshot keeps whatever was copied before it.
     */
    private fun copySnapshot() {
        try {
            val entityList = data
            if (entityList != null && entityList.isNotEmpty()) {
                if (entityList.get(0) is Parcelable) {
                    val copyList = mutableListOf<Any>()
                    snapshot = copyList
                    for (entity in entityList) {
                        val parcel = Parcel.obtain()
                        (entity as Parcelable).writeToParcel(parcel, 0)
                        parcel.setDataPosition(0)
                        val constructor =
                            entity::class.java.getDeclaredConstructor(Parcel::class.java)
                        constructor.setAccessible(true)
                        val newEntity = constructor.newInstance(parcel) as Parcelable
                        copyList.add(newEntity)
                        parcel.recycle()
                    }
                } else {
                    val copyList = mutableListOf<Any>()
                    snapshot = copyList
                    for (entity in entityList) {
                        entity?.let {
                            copyList.add(it)
                        }
                    }
                }
            } else {
                snapshot = mutableListOf()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the first call seeds the snapshot, so its diff reports nothing and the consumer must
     * show that first list itself. Later calls keep the old snapshot, and the diff reports what
     * changed since.
     */
    fun setData(data: List<*>?) {
        this.data = data
        if (snapshot == null) {
            snapshot = mutableListOf()
            copySnapshot()
        }
        diffUtils()
    }

    /**
     * Synchronized so that two diffs cannot patch the snapshot at the same time.
     */
    @Synchronized
    private fun diffUtils() {
        // A null list becomes empty, so every snapshot item is reported as removed.
        if (data == null) {
            data = mutableListOf<Any>()
        }
        val diffCallBack = BaseDiffCallBack(snapshot, data)
        val diffResult = DiffUtil.calculateDiff(diffCallBack, diffDetectMoves)
        // Each callback patches the snapshot before forwarding, so the snapshot matches the
        // consumer's list after every step.
        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                Logger.warnTagged("DiffHelper", "onInserted position:${position}  count:$count")
                if (count > 0) {
                    // Updates arrive from the end backwards, so the items after position already
                    // match the end of data. For example, onInserted(2, 3) on a 4-item snapshot
                    // with 8 items in data copies data[3], data[4] and data[5] into it at 2, 3, 4.
                    val dataOffset = dataSize - (snapshot?.size ?: 0) - count
                    for (i in 0 until count) {
                        val newPosition = position + i + dataOffset
                        val oldPosition = diffResult.convertNewPositionToOld(newPosition)
                        Logger.warnTagged(
                            "DiffHelper",
                            "onInserted newPosition:${oldPosition}  oldPosition:${newPosition}"
                        )
                        insertCopyAt(position + i, newPosition)
                    }
                }
                callBack.onInserted(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                Logger.warnTagged("DiffHelper", "onRemoved position:${position}   count:$count")
                if (count > 0) {
                    for (i in 0 until count) {
                        // Each removal shifts the rest left, so removing count times at one index
                        // deletes the whole run.
                        removeSnapshotAt(position)
                    }
                }
                callBack.onRemoved(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                swapItems(fromPosition, toPosition)
                Logger.warnTagged(
                    "DiffHelper",
                    "onMoved fromPosition:${fromPosition}  toPosition:$toPosition"
                )
                callBack.onMoved(fromPosition, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                if (count > 0) {
                    for (i in 0 until count) {
                        val newPosition = position + i
                        // The changed position is mapped with convertOldPositionToNew, and the
                        // data item at the mapped index replaces the snapshot entry.
                        val oldPosition = diffResult.convertOldPositionToNew(newPosition)
                        replaceCopyAt(newPosition, oldPosition)
                    }
                }
                Logger.warnTagged(
                    "DiffHelper",
                    "onChanged  position:${position} count:${count}"
                )
                callBack.onChanged(position, count, payload)
            }
        })
    }

    fun refresh() {
        diffUtils()
    }

    /**
     * Counts an empty list when data is null; onInserted uses it to offset into data.
     */
    val dataSize: Int
        get() = data?.size ?: 0

}
