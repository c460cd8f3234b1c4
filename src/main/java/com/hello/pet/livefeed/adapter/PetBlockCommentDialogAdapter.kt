/*
 * Shows a post's top-level comments, each row with avatar, name, content with time and region,
 * delete and author markers, a nested reply list and a more-replies link. User actions go to the
 * PetBlockCommentDialogUIListener, whose callbacks then change rows here by prepending a new reply
 * or removing a deleted record. replyPageState tracks, per row position, how many reply pages were
 * loaded, and each insert or removal shifts its keys so the counts stay with their comments.
 */
package com.hello.pet.livefeed.adapter

import android.annotation.SuppressLint
import android.app.Activity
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
import com.hello.pet.livefeed.repo.response.PetBlockFeedCommentEntity
import com.hello.pet.livefeed.repo.response.PetBlockQueryFeedCommentRecord
import com.hello.pet.livefeed.utils.PetBlockUIHelper
import com.hello.pet.livefeed.utils.PetBlockUtils
import com.hello.pet.livefeed.widget.PetBlockCommentDialogUIListener
import com.hello.pet.support.alert.wukong.PetUserJubaoAlert
import com.makeramen.roundedimageview.RoundedImageView

@SuppressLint("NotifyDataSetChanged")
class PetBlockCommentDialogAdapter(
    private val postsId: String,
    private val uiListener: PetBlockCommentDialogUIListener? = null
) : RecyclerView.Adapter<PetBlockCommentDialogAdapter.Companion.ViewHolder>() {

    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    var activity: Activity? = null
    @JvmField
    val logTag = "PetCircleCommentAdapter"

    private var dataList = ArrayList<PetBlockQueryFeedCommentRecord>()
    /**
     * Row position to loaded reply page; SparseIntArray returns 0 for a missing key, meaning no
     * extra page loaded yet.
     */
    private val replyPageState = SparseIntArray()

    fun clear() {
        dataList.clear()
        replyPageState.clear()
        notifyDataSetChanged()
    }

    fun setReplyState(i: Int, pageIndex: Int) {
        replyPageState.put(i, pageIndex)
    }

    fun updateItemWith(i: Int, action: (PetBlockQueryFeedCommentRecord) -> Unit) {
        // Out-of-range positions are ignored; the record is changed in place and only that row is
        // redrawn.
        if (dataList.size > i) {
            // 更新缓存
            dataList[i].let {
                action(it)
                notifyItemChanged(i)
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): ViewHolder {
        return inflateHolder(group, i)
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        bindItem(holder, i)
    }

    override fun getItemCount() = dataList.size

    fun addRecord(it: PetBlockQueryFeedCommentRecord?) {
        if (it == null) return
        dataList.add(0, it)
        // The new record takes position 0, so every stored page state moves up by one.
        shiftReplyState(0, 1)
        notifyDataSetChanged()
    }

    fun addRecords(it: List<PetBlockQueryFeedCommentRecord>?) {
        if (it == null) return
        // Appended at the end, so no stored position moves.
        dataList.addAll(it)
        notifyDataSetChanged()
    }

    fun inflateHolder(parent: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pet_block_comment_item, null, false))
    }

    fun bindItem(holder: ViewHolder, i: Int) = with(holder) {
        val itemData: PetBlockQueryFeedCommentRecord = dataList[i]
        if (TextUtils.isEmpty(itemData.avatar)) {
            itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto).setImageResource(R.drawable.pet_block_default_photo)
        } else {
            Glide.with(itemView.context).load(itemData.avatar)
                .dontAnimate()
                .placeholder(R.drawable.pet_block_default_photo)
                .error(R.drawable.pet_block_default_photo)
                .into(itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto))
        }
        itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto).setOnClickListener { openUserProfile(itemData, it) }
        itemView.findViewById<TextView>(R.id.tvUserName).text = itemData.userName

        val content = itemData.content ?: ""
        // The suffix is a space, the relative time, a space and the region (empty when null),
        // passed with the content to buildTwoColorText.
        val builder = StringBuilder(" ").apply {
            append(PetBlockUtils.formatRelativeTime(itemData.createTime))
            append(" ")
            append(itemData.region ?: "")
        }
        val contentBuilder = PetBlockUtils.buildTwoColorText(content, builder.toString())
        itemView.findViewById<TextView>(R.id.tvContent).text = contentBuilder
        itemView.findViewById<TextView>(R.id.tvContent).setOnClickListener { onContentClick(itemData, i, it) }
        itemView.findViewById<TextView>(R.id.tvContent).setOnLongClickListener { showReportAlert(it) }


        itemView.findViewById<TextView>(R.id.tvDelete).visibility = if (itemData.isSelf == 1) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.tvDelete).setOnClickListener { deleteCommentClick(itemData, i, it) }

        itemView.findViewById<TextView>(R.id.tvSelf).visibility = if (itemData.commentUserId == itemData.feedUserId) View.VISIBLE else View.GONE

        itemView.findViewById<RecyclerView>(R.id.commentChildrenRecycleView).layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        // A new child adapter is made on every bind, showing the record's current
        // commentReplyList.
        itemView.findViewById<RecyclerView>(R.id.commentChildrenRecycleView).adapter = PetBlockCommentDialogItemAdapter(itemData.commentReplyList, uiListener)

        // 处理更多回复的显示
        itemView.findViewById<TextView>(R.id.tvMore).visibility = if (itemData.commentReplyCount ?: 0 > 1) {
            itemView.findViewById<TextView>(R.id.tvMore).text =
                if (replyPageState[i] == 0) "查看${(itemData.commentReplyCount ?: 0) - (itemData.commentReplyList?.size ?: 0)}条回复"
                else "展开更多"
            View.VISIBLE
        } else View.GONE
        itemView.findViewById<RelativeLayout>(R.id.layoutMaster).setOnClickListener { onCommentClick(itemData, i, it) }
        itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener { loadMoreClick(itemData, i, it) }
    }

    private fun loadMoreClick(itemData: PetBlockQueryFeedCommentRecord, i: Int, it: View) {
        // The position is looked up again because the i captured at bind can be stale after rows
        // were added or removed; the request asks for the stored page plus one.
        val pos = indexOfRecord(itemData)
        if (pos < 0) return
        uiListener?.loadMoreComment(itemData.id, replyPageState[pos] + 1, pos)
    }

    private fun deleteCommentClick(itemData: PetBlockQueryFeedCommentRecord, i: Int, it: View) {
        // The row index is looked up again once the delete succeeds.
        uiListener?.deleteComment(postsId, itemData.feedUserId, itemData.id, 4) {
            // indexOfRecord gives -1 if the record has left the list meanwhile, and then nothing
            // is removed.
            val pos = indexOfRecord(itemData)
            if (pos >= 0) removeItem(pos)
        }
    }

    /**
     * Matches by reference, so an equal but distinct record object is not found.
     */
    private fun indexOfRecord(itemData: PetBlockQueryFeedCommentRecord) = dataList.indexOfFirst { it === itemData }

    private fun shiftReplyState(from: Int, delta: Int) {
        // Works on a copy because the map is cleared and rebuilt: keys below from stay, a key
        // equal to from is dropped when delta is negative, every other key moves by delta.
        // Example: {0:2, 1:3, 2:1} with from 1, delta -1 gives {0:2, 1:1}.
        val copy = replyPageState.clone()
        replyPageState.clear()
        for (k in 0 until copy.size()) {
            val key = copy.keyAt(k)
            when {
                key < from -> replyPageState.put(key, copy.valueAt(k))
                key == from && delta < 0 -> {}
                else -> replyPageState.put(key + delta, copy.valueAt(k))
            }
        }
    }

    private fun removeItem(i: Int) {
        try {
            dataList.removeAt(i)
            shiftReplyState(i, -1)
            notifyItemRemoved(i)
            // Also redraws the row now at position i.
            notifyItemRangeChanged(i, 1)
        } catch (err: Exception) {
            // ignore
        }
    }

    private fun onContentClick(itemData: PetBlockQueryFeedCommentRecord, i: Int, it: View) {
        showReplyInput(itemData, i)
    }

    private fun onCommentClick(itemData: PetBlockQueryFeedCommentRecord, i: Int, it: View) {
        showReplyInput(itemData, i)
    }

    private fun showReportAlert(it: View): Boolean {
        // The alert opens only when activity has been set; returning false reports the long press
        // as not consumed.
        activity?.let { activity ->
            PetUserJubaoAlert(activity, HashMap()).show()
        }
        return false
    }

    private fun openUserProfile(itemData: PetBlockQueryFeedCommentRecord, it: View) {
        // A null commentUserId is passed as an empty string.
        PetBlockUIHelper.openMinePage(it.context, itemData.commentUserId ?: "")
    }

    private fun showReplyInput(itemData: PetBlockQueryFeedCommentRecord, i: Int) {
        // The callback's new entity goes to the front of the record's reply list, ahead of
        // existing replies, and the row at i is redrawn; i is the position captured at bind time.
        uiListener?.showCommentInput(postsId, itemData.feedUserId, 5, itemData.commentUserId, itemData.id, null, itemData.userName) { entity ->
            updateItemWith(i) { item ->
                val list = ArrayList<PetBlockFeedCommentEntity>()
                list.add(entity)
                item.commentReplyList?.let {
                    list.addAll(it)
                }
                item.commentReplyList = list
            }
        }
    }
}
