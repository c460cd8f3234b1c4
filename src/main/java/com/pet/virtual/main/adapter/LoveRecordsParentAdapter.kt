/*
 * Lists love records grouped by date. Each parent row shows a month and day badge and nests a
 * child list built from that date's records. At first only the first three records appear. The
 * HolderClick created for each row inserts the remaining records into its child adapter when the
 * expand label is tapped. The caller sets mUserId, which is handed to each child adapter at bind
 * time.
 */
package com.pet.virtual.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.pet.virtual.main.model.entity.Records
import com.pet.virtual.main.utils.DateUtil

/**
 *    desc   : 日期列表
 */
class LoveRecordsParentAdapter(var dataList: MutableList<Records>) :
    RecyclerView.Adapter<LoveRecordsParentAdapter.ViewHolder>() {
    var mUserId: String? = null
    var holderClick: LoveRecordsCommonViewHolder.HolderClick? = null

    /**
     * Clears and refills the same list instance that was passed to the constructor, then redraws
     * every row.
     */
    fun setData(list: List<Records>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun appendData(data: List<Records>) {
        // itemCount must be read before addAll; e.g. 10 rows plus 5 new ones notify an insert of 5
        // at position 10.
        val oldItemCount = itemCount
        val addItemCount = data.size
        dataList.addAll(data)
        notifyItemRangeInserted(oldItemCount, addItemCount)
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.pet_love_records_item, parent, false)
        )

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.run {
            val dataItem = dataList[position]
            // The formatted date is split on "-", sending the first part to month and the second
            // to day; a null date is passed as 0, and fewer than two parts shows "--" in both.
            val list = DateUtil.timeToDate(dataItem.date ?: 0L).split("-")
            if (list.size>1) {
                findViewById<TextView>(R.id.tv_month).text = list[0]
                findViewById<TextView>(R.id.tv_day).text = list[1]
            }else{
                findViewById<TextView>(R.id.tv_month).text = "--"
                findViewById<TextView>(R.id.tv_day).text = "--"
            }
            // The isMonthDay result picks the yellow or gray badge style and is also passed on as
            // the child adapter's isCurrentDate.
            val currentDate = DateUtil.isMonthDay(dataItem.date ?: 0L)
            if (currentDate) {
                findViewById<ConstraintLayout>(R.id.cl_month).background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.pet_love_records_yellow_bg)
                findViewById<TextView>(R.id.tv_month).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.pet_color_b28900))
            } else {
                findViewById<ConstraintLayout>(R.id.cl_month).background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.pet_love_records_gray_bg)
                findViewById<TextView>(R.id.tv_month).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.pet_color_c3c3c3))
            }
            //截取3条数据
            dataItem.recordList?.take(3)?.toMutableList()?.let { itemList ->
                findViewById<RecyclerView>(R.id.recyecleview_child).layoutManager = LinearLayoutManager(holder.itemView.context)
                //是否有更多
                val haveMore = dataItem.recordList?.run {
                    this.size > 3
                } ?: false
                // A new layout manager and child adapter are built on every bind. With 5 records
                // the child gets the first 3 and haveMore is true; with 3 or fewer, haveMore is
                // false. A null recordList skips this whole block.
                val adapter = LoveRecordsChildAdapter(itemList, position)
                adapter.mUserId = mUserId
                adapter.setHaveMore(haveMore)
                adapter.isCurrentDate = currentDate
                adapter.holderClick = object : LoveRecordsCommonViewHolder.HolderClick {
                    override fun onExpand(position: Int) {
                        // Expanding inserts records from index 3 onward right after the tapped
                        // row. E.g. with 5 records and a tap at position 2, records 3 and 4 go in
                        // at position 3, and the tapped row is refreshed so its expand controls
                        // hide.
                        if (haveMore) {
                            //展开全部
                            dataItem.recordList?.subList(3, dataItem.recordList?.size ?: 0)?.let { notMoreList ->
                                adapter.setHaveMore(false)
                                adapter.notifyItemChanged(position)
                                adapter.dataList.addAll(position + 1, notMoreList)
                                adapter.notifyItemRangeInserted(position + 1, notMoreList.size)
                            }
                        }
                    }
                }
                findViewById<RecyclerView>(R.id.recyecleview_child).adapter = adapter
                // The child list does not dispatch nested scrolling to the parent list.
                findViewById<RecyclerView>(R.id.recyecleview_child).isNestedScrollingEnabled = false
            }
        }
    }
}
