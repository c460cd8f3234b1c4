/*
 * Shows the top-level comments of one post in a RecyclerView, one row per record in dataList, each
 * row holding a nested list of its replies. Rows are added through append and removed through
 * deletePosition once the listener's delete callback succeeds. A reply typed through the listener
 * is put at the front of that record's reply list and the row is rebound. Which reply page each
 * row has reached is kept in viewHolderCurPage by adapter position, and the caller writes it back
 * through setViewHolderCurPage after a loadMoreComment request.
 */
package com.pet.circle.main.adapter

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.makeramen.roundedimageview.RoundedImageView
import com.pet.circle.main.PetCircleCommentPageUIListener
import com.pet.circle.main.PetCircleUIHelper
import com.pet.circle.main.entity.PetCircleFeedCommentEntity
import com.pet.circle.main.entity.PetCircleQueryFeedCommentRecord
import com.pet.circle.main.utils.PetCircleUtils

class PetCircleCommentAdapter(
    private val postsId: String,
    private val uiListener: PetCircleCommentPageUIListener? = null
) : RecyclerView.Adapter<PetCircleCommentAdapter.Companion.ViewHolder>() {
    @JvmField
    val TAG: String = "PetCircleCommentAdapter"
    companion object {
        /**
         * Holds no view references, so onBindViewHolder looks each child view up by id on every
         * bind.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    //记录listview当前的页码
    private val viewHolderCurPage = SparseIntArray()

    /**
     * Callers can read and mutate the list itself, but only this class can replace it.
     */
    var dataList = ArrayList<PetCircleQueryFeedCommentRecord>()
        private set

    /**
     * The click lambdas capture the position they were bound with, so the range change after the
     * removed row makes every later row rebind with its shifted index. An out-of-range position
     * throws inside the try, and the exception is caught and ignored.
     */
    fun deletePosition(position: Int) {
        try {
            dataList.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, dataList.size - position);
        } catch (ex: Exception) {
        }
    }

    /**
     * Opens the comment input as a reply to this comment, with type code 5, and passes the
     * commenter's id and name as the reply target. The callback builds a new list with the new
     * entity first and the old replies after it. It stores that list on the record and rebinds the
     * row.
     */
    private fun itemClick(itemData: PetCircleQueryFeedCommentRecord, position: Int){
        uiListener?.showCommentInput(
            postsId,
            itemData.feedUserId,
            5,
            itemData.commentUserId,
            itemData.id,
            null,
            itemData.userName
        ) { entity ->
            notifyItemChanged(position) { record ->
               ArrayList<PetCircleFeedCommentEntity>().apply {
                   add(entity)
                   record.commentReplyList?.let { it1 -> addAll(it1) }
               }.let {
                   record.commentReplyList = it
               }
            }
        }
    }

    /**
     * A null list is ignored. Otherwise the items go at the end and every row is rebound.
     */
    fun append(itemList: List<PetCircleQueryFeedCommentRecord>?) {
        if (itemList == null) return
        dataList.addAll(itemList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.pet_circle_comment_item, null, false)
        )
    }

    /**
     * Runs the action on the record and then rebinds only that row. Positions at or past the list
     * size are skipped without doing anything.
     */
    fun notifyItemChanged(position: Int, action: (t: PetCircleQueryFeedCommentRecord) -> Unit) {
        if (dataList.size <= position) {
            return
        }
        action(dataList[position])
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, _position: Int) {
        val position = _position

        val record = dataList[position]

        // An empty or null avatar uses the default drawable directly. Otherwise Glide shows that
        // drawable while loading and again if the load fails.
        if (TextUtils.isEmpty(record.avatar)) {
            holder.itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto)
                .setImageResource(R.drawable.pet_circle_default_photo)
        } else {
            Glide.with(holder.itemView.context)
                .load(record.avatar)
                .dontAnimate()
                .placeholder(R.drawable.pet_circle_default_photo)
                .error(R.drawable.pet_circle_default_photo)
                .into(holder.itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto))
        }
        holder.itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto).setOnClickListener {
            PetCircleUIHelper.jumpNativeMyCatPage(it.context, record.commentUserId.toString())
        }
        holder.itemView.findViewById<TextView>(R.id.tvUserName).setText(record.userName)

        // A null content becomes an empty string, so both the spannable text and the
        // copy-on-long-press get a non-null value.
        val content = record.content ?: ""

        val spannableSting = PetCircleUtils.setSpannableStringComment(
            content, " " + PetCircleUtils.convertCreateTime(record.createTime) + " " + (record.region ?: "")
        )

        holder.itemView.findViewById<TextView>(R.id.tvContent).setText(spannableSting)
        holder.itemView.findViewById<TextView>(R.id.tvContent).setOnClickListener {
            itemClick(record, position)
        }
        //长按可复制文本
        holder.itemView.findViewById<TextView>(R.id.tvContent).setOnLongClickListener {
            PetCircleUtils.copyToClipBoard(holder.itemView.context, content)
            // Returning false reports the long press as not consumed.
            return@setOnLongClickListener false
        }

        holder.itemView.findViewById<TextView>(R.id.tvDelete)
            .setVisibility(if (record.isSelf == 1) View.VISIBLE else View.GONE)
        holder.itemView.findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            uiListener?.deleteComment(
                position,
                postsId,
                record.feedUserId,
                record.id,
                4,
            ) {
                // Removes the row with the position captured when this row was last bound.
                deletePosition(position)
            }
        }

        // Marks comments written by the post's own author.
        holder.itemView.findViewById<TextView>(R.id.tvSelf)
            .setVisibility(if (record.commentUserId == record.feedUserId) View.VISIBLE else View.GONE)

        //子项,回复内容的item
        holder.itemView.findViewById<RecyclerView>(R.id.commentChildrenRecycleView)
            .layoutManager =
            LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
        // A new child adapter is built on every bind from the record's current reply list, so
        // replies added in itemClick appear after the rebind.
        holder.itemView.findViewById<RecyclerView>(R.id.commentChildrenRecycleView)
            .adapter = PetCircleCommentItemAdapter(
            record.commentReplyList,
            uiListener
        )

        // the "展开更多" view is only shown when there is more than one reply
        holder.itemView.findViewById<TextView>(R.id.tvMore).apply {
            val replyCount = record.commentReplyCount
            if ((replyCount ?: 0) > 1) {
                visibility = View.VISIBLE
                // SparseIntArray.get returns 0 for a position never set, so a row shows the
                // remaining count until a page is stored for it. For example, with a reply count
                // of 5 and 1 reply loaded, the text is "查看4条回复".
                holder.itemView.findViewById<TextView>(R.id.tvMore).text = if ((viewHolderCurPage.get(position)) == 0) {
                    val curReplyCount = record.commentReplyList?.size ?: 0
                    val count = (record.commentReplyCount ?: 0) - curReplyCount
                    "查看${count}条回复"
                } else {
                    "展开更多"
                }
            } else {
                visibility = View.GONE
            }
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.layoutMaster).setOnClickListener {
            itemClick(record, position)
        }

        // Asks for the page after the one stored for this row, so the first tap requests page 1.
        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            uiListener?.loadMoreComment(
                record.id,
                (viewHolderCurPage.get(position) + 1),
                position
            )
        }
    }

    /**
     * Pages are keyed by adapter position, and the key is not moved when deletePosition shifts the
     * rows.
     */
    fun setViewHolderCurPage(position: Int, curPage: Int) {
        this.viewHolderCurPage.put(position, curPage)
    }
}
