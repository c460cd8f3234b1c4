/*
 * Shows a list of hot topics, each row with an avatar, a tag image, the topic text and a
 * horizontal strip of tag labels. setData replaces the rows and addData appends more, both filling
 * the single dataList that getItemCount and onBindViewHolder read. Binding loads both images with
 * Glide and sets every click handler again for the row's item, and onViewRecycled clears those
 * image loads. A click on the row or on a tag opens the topic detail page, a click on the join
 * area opens the publish page with the topic preset, and PetUbt reports each click.
 */
package com.pet.circle.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.hello.pet.support.entity.HotTopicInfo
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.ads.ext.clickWithTrigger
import com.cytavel.router.HelloRouter
import com.pet.circle.main.PetCircleUIHelper

class PetTopicListAdapter : RecyclerView.Adapter<PetTopicListViewHolder>(){

    /**
     * Holds the rows in display order, and every position passed to onBindViewHolder indexes into
     * it.
     */
    private var dataList = mutableListOf<HotTopicInfo>()

    /**
     * A null tag list clears the tag adapter, so a recycled view keeps none of the previous row's
     * tags.
     */
    private fun initTagsAdapter(tagList: List<String>?, holder: PetTopicListViewHolder): PetTopicDetailTagsAdapter? {
        if (tagList == null) {
            holder.itemView.findViewById<RecyclerView>(R.id.rv_topic_tags)?.adapter = null
            return null
        }
        // A new tag adapter, over its own copy of the tags, is built and attached on each bind. It
        // is returned so onBindViewHolder can give the tags the row's click handler.
        return PetTopicDetailTagsAdapter(tagList.toMutableList()).apply {
            holder.itemView.findViewById<RecyclerView>(R.id.rv_topic_tags)?.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_topic_tags)?.adapter = this
        }
    }

    private fun itemClick(context: Context, item: HotTopicInfo) {
        val navigate = HelloRouter.createPathRequest(context, "/pet/topic/detail")
            .putExtra("topicId", item.id)
        navigate.start()

        // Tracked after navigation starts; a null id is sent as an empty string.
        PetUbt.trackClickHash(
            PetClickEvent(
                "miaowa_app_moretopicpage_click",
                "miaowa_app_moretopicpage"
            ), hashMapOf("topicId" to (item.id ?: ""))
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<HotTopicInfo>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<HotTopicInfo>) {
        dataList.addAll(list)
        // The new rows sit at the tail: with 10 rows and 5 added, the size becomes 15 and the
        // range starts at 15 - 5 = 10 with a count of 5.
        notifyItemRangeInserted(dataList.size - list.size, list.size)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: PetTopicListViewHolder, position: Int) {
        val item = dataList[position]
        Glide.with(holder.itemView.context).load(item.avatar).into(holder.itemView.findViewById<View>(R.id.include_topic_title).findViewById<ImageView>(R.id.iv_tag))
        Glide.with(holder.itemView.context).load(item.tagImgUrl).into(holder.itemView.findViewById<View>(R.id.include_topic_title).findViewById<ImageView>(R.id.iv_topic_tag))
        holder.itemView.findViewById<TextView>(R.id.tv_topic_content).text = item.topic
        val tagsAdapter = initTagsAdapter(item.tags, holder)
        // Handlers are set again on each bind so that a recycled view acts on its current item,
        // not the one it showed before.
        holder.itemView.clickWithTrigger {
            itemClick(holder.itemView.context, item)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.ll_enjoy).clickWithTrigger {
            PetCircleUIHelper.checkUserLogin(holder.itemView.context) {
                HelloRouter.createPathRequest(holder.itemView.context, "/pet/publish")
                    .putExtra("pet_enjoy_topic", item.topic)
                    .putExtra("pet_enjoy_topic_id", item.id)
                    .putExtra("from", "miaowa_topic_list")
                    .putExtra("pet_post_card_source", "3")
                    .start()
            }

            // Sent whether or not the checkUserLogin callback runs, because it sits outside that
            // lambda.
            PetUbt.trackClickHash(
                PetClickEvent(
                    "miaowa_app_moretopicpage_joinclick",
                    "miaowa_app_moretopicpage"
                ), hashMapOf("topicId" to (item.id ?: ""))
            )
        }

        // Tag taps lead to the same detail page as a tap on the row.
        tagsAdapter?.setClickListener(object : PetTopicDetailTagsAdapter.OnClickListener {
            override fun onClick(view: View) {
                itemClick(holder.itemView.context, item)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetTopicListViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pet_topic_list_item_layout, parent, false)
        return PetTopicListViewHolder(itemView)
    }

    override fun onViewRecycled(holder: PetTopicListViewHolder) {
        super.onViewRecycled(holder)
        // Clears Glide's requests on both images so that a slow load for the previous item cannot
        // land in the reused view.
        Glide.clear(holder.itemView.findViewById<View>(R.id.include_topic_title).findViewById<ImageView>(R.id.iv_tag))
        Glide.clear(holder.itemView.findViewById<View>(R.id.include_topic_title).findViewById<ImageView>(R.id.iv_topic_tag))
    }

}
