/*
 * Binds an enjoy-type row in a group's record list. It shows the record content and colours the
 * timeline pieces (top line, bottom line, circle) by whether the group is the current date. Rows
 * are looked up by position in the list the adapter shares with it.
 */
package com.pet.virtual.main.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.pet.virtual.main.model.entity.RecordList

class LoveEnjoyViewHolder(
    var dataList: MutableList<RecordList> = mutableListOf(),
    itemView: View
) : LoveRecordsViewHolder(itemView) {

    /**
     * Copied from the adapter when the holder is created, so later changes on the adapter do not
     * reach this holder.
     */
    var isCurrentDate:Boolean = false

    override fun onBindViewHolder(
        holder: LoveRecordsViewHolder,
        position: Int,
        parentPosition: Int
    ) {
        super.onBindViewHolder(holder, position, parentPosition)
        // The holder's own dataList is read only when the holder is this type.
        if (holder is LoveEnjoyViewHolder) {
            val recordList = dataList[position]
            // Only the very first row of the first group hides its top line, so the timeline
            // starts at a dot. For example, parent 1 at position 0 still shows the line.
            if (parentPosition == 0 && position == 0) {
                holder.itemView.findViewById<View>(R.id.view_top_line).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<View>(R.id.view_top_line).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.tv_nick_name).text = recordList.content

            // Both branches set all three views, so a recycled view never keeps old colours. Only
            // the current date gives the top line and circle the highlight colour, while the
            // bottom line stays grey in both cases.
            if (isCurrentDate){
                holder.itemView.findViewById<View>(R.id.view_top_line)
                    .setBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.pet_color_ffe799))
                holder.itemView.findViewById<View>(R.id.view_bottom_line)
                    .setBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.pet_color_f3f3f3))
                holder.itemView.findViewById<View>(R.id.view_circle).background = ContextCompat.getDrawable(holder.itemView.context,R.drawable.pet_love_records_ffe_circle_bg)
            }else{
                holder.itemView.findViewById<View>(R.id.view_top_line)
                    .setBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.pet_color_f3f3f3))
                holder.itemView.findViewById<View>(R.id.view_bottom_line)
                    .setBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.pet_color_f3f3f3))
                holder.itemView.findViewById<View>(R.id.view_circle).background = ContextCompat.getDrawable(holder.itemView.context,R.drawable.pet_love_records_f3f3f3_circle_bg)
            }
        }
    }

}
