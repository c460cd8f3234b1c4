/*
 * Adapter for one group of love records, where parentPosition is the group's index in the outer
 * list. It picks one of two row kinds from each record's type, inflates the matching layout, and
 * builds a holder that copies this adapter's settings. Binding is delegated to the holder itself,
 * which receives parentPosition so the first row of group 0 can be styled differently.
 */
package com.pet.virtual.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.pet.virtual.main.model.entity.RecordList

class LoveRecordsChildAdapter(
    var dataList: MutableList<RecordList> = mutableListOf(),
    var parentPosition: Int
) : RecyclerView.Adapter<LoveRecordsViewHolder>() {

    companion object {
        const val ITEM_VIEW_TYPE_LOVE_RECORDS = 0
        const val ITEM_VIEW_TYPE_ENJOY = 1
    }

    /**
     * Any view type other than ITEM_VIEW_TYPE_LOVE_RECORDS gets the enjoy layout.
     */
    private fun getItemLayoutId(viewType: Int): Int {
        return if (viewType == ITEM_VIEW_TYPE_LOVE_RECORDS) {
            R.layout.pet_love_records_item_child
        } else {
            R.layout.pet_love_records_enjoy_item_child
        }
    }

    /**
     * Settings are copied only when a holder is created, so holderClick, setHaveMore,
     * isCurrentDate and mUserId must be set before the list creates holders. Both holder kinds
     * share this adapter's dataList reference.
     */
    private fun newViewHolder(viewType: Int, itemView: View): LoveRecordsViewHolder {
        val holder = when (viewType) {
            ITEM_VIEW_TYPE_LOVE_RECORDS ->
                LoveRecordsCommonViewHolder(dataList, itemView).apply {
                    this.holderClick = this@LoveRecordsChildAdapter.holderClick
                    this.haveMore = this@LoveRecordsChildAdapter.mHaveMore
                    this.isCurrentDate = this@LoveRecordsChildAdapter.isCurrentDate
                    this.mUserId = this@LoveRecordsChildAdapter.mUserId
                }
            else -> {
                LoveEnjoyViewHolder(dataList, itemView).apply {
                    this.isCurrentDate = this@LoveRecordsChildAdapter.isCurrentDate
                }
            }
        }
        return holder
    }

    override fun getItemCount(): Int = dataList.size


    override fun getItemViewType(position: Int): Int {
       // Only type 1 maps to the enjoy row, and any other value is a normal row. For example,
       // types [0, 1, 2] give view types [0, 1, 0].
       return when(dataList[position].type){
        1-> ITEM_VIEW_TYPE_ENJOY
           else-> ITEM_VIEW_TYPE_LOVE_RECORDS
       }
    }

    override fun onBindViewHolder(holder: LoveRecordsViewHolder, position: Int) {
        holder.onBindViewHolder(holder, position, parentPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoveRecordsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the view itself.
        return newViewHolder(viewType, inflater.inflate(getItemLayoutId(viewType), parent, false))
    }

    /**
     * Read only in newViewHolder, like the fields below it.
     */
    var holderClick: LoveRecordsCommonViewHolder.HolderClick? = null
    var isCurrentDate: Boolean = false
    private var mHaveMore: Boolean = false

    fun setHaveMore(haveMore: Boolean) {
        this.mHaveMore = haveMore
    }

    var mUserId:String?=null
}
