/*
 * Lists hot topics as rows that show an avatar, a title and an optional tag image, and opens the
 * topic's detail page when a row is tapped. The adapter keeps its own list: setDataList replaces
 * it and redraws everything, while addList appends and announces only the new range. Binding loads
 * both images with Glide, and onViewRecycled cancels the tag image load when a row leaves the
 * screen.
 */
package com.pet.circle.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.hello.pet.R
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.router.HelloRouter
import com.hello.pet.support.entity.HotTopicInfo as PetHotTopicInfo

class PetCircleHotTopicAdapter : RecyclerView.Adapter<PetCircleHotTopicViewHolder>() {
    /**
     * This list is owned by the adapter. Callers change it only through addList and setDataList,
     * so every change is followed by a notify call.
     */
    private val mDataList = mutableListOf<PetHotTopicInfo>()

    /**
     * Returns the live backing list, not a copy, so it reflects later adds.
     */
    fun getDataList(): List<PetHotTopicInfo> = mDataList

    fun addList(list: ArrayList<PetHotTopicInfo>) {
        mDataList.addAll(list)
        // The new items start at the old size: with 3 items and 2 added, the range starts at 3 and
        // has 2 items.
        notifyItemRangeInserted(mDataList.size - list.size, list.size)
    }

    fun setDataList(list: ArrayList<PetHotTopicInfo>) {
        mDataList.clear()
        mDataList.addAll(list)
        // Rebuilds all rows because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: PetCircleHotTopicViewHolder, position: Int) {
        val info = mDataList[position]
        Glide.with(holder.itemView.context)
            .load(info.avatar).into(holder.itemView.findViewById<ImageView>(R.id.iv_avatar))
        holder.itemView.findViewById<TextView>(R.id.tv_topic).text = info.topic


        // The tag view is hidden explicitly so a recycled row does not keep the previous topic's
        // tag visible.
        if (info.tagImgUrl.isNullOrEmpty()){
            holder.itemView.findViewById<ImageView>(R.id.iv_tag).visibility = View.GONE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_tag).visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(info.tagImgUrl).into(holder.itemView.findViewById<ImageView>(R.id.iv_tag))
        }


        // Opens the detail page with the topic id, then reports the click with that id, or an
        // empty string when it is null.
        holder.itemView.setOnClickListener {
            HelloRouter.createPathRequest(
                holder.itemView.context,
                "/pet/topic/detail"
            )
                .putExtra("topicId", info.id)
                .start()

            PetUbt.trackClickHash(
                PetClickEvent(
                    "miaowa_app_friends_hottopicclick",
                    "miaowa_app_friends"
                ),
                hashMapOf("topicId" to (info.id?:""))
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetCircleHotTopicViewHolder {
        return PetCircleHotTopicViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pet_circle_hot_topic_item_detail, parent, false)
        )
    }

    override fun onViewRecycled(holder: PetCircleHotTopicViewHolder) {
        super.onViewRecycled(holder)
        // Only the tag image's load is cancelled here; the avatar view is left as it is.
        Glide.clear(holder.itemView.findViewById<ImageView>(R.id.iv_tag))
    }

}
