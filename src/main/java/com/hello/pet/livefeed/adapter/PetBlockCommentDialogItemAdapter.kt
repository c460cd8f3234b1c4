/*
 * Shows the replies of one comment in a RecyclerView and edits the list it was given in place, so
 * whoever holds that list sees every change. Each bind reads the entity at its position, then
 * fills the avatar, name, and text with relative time and region, sets the delete and author
 * markers, and wires the clicks. A tap on the row or on the text opens the reply input through
 * uiListener, and its callback puts the new reply first and rebinds every row. A delete tap asks
 * uiListener to delete the comment, and its callback removes the row at the position captured when
 * the row was bound.
 */
package com.hello.pet.livefeed.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.hello.pet.R
import com.hello.pet.livefeed.repo.response.PetBlockFeedCommentEntity
import com.hello.pet.livefeed.utils.PetBlockUIHelper
import com.hello.pet.livefeed.utils.PetBlockUtils
import com.hello.pet.livefeed.utils.setThrottledClickListener
import com.hello.pet.livefeed.widget.PetBlockCommentDialogUIListener
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 评论弹窗的回复列表：头像、昵称、正文（含时间和地区）、删除
 */
class PetBlockCommentDialogItemAdapter(
    private val commentReplyList: ArrayList<PetBlockFeedCommentEntity>?,
    private val uiListener: PetBlockCommentDialogUIListener?
) : RecyclerView.Adapter<PetBlockCommentDialogItemAdapter.ViewHolder>() {

    /**
     * Holds no view references, so each setter looks up its views with findViewById on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun onAvatarClick(commentEntity: PetBlockFeedCommentEntity, view: View) {
        PetBlockUIHelper.openMinePage(view.context, commentEntity.commentUserId ?: "")
    }

    /**
     * Removing at pos shifts later rows up, and notifyItemRangeChanged rebinds them so their click
     * handlers capture their new positions; e.g. with 5 rows, pos 2 leaves 4 rows and rebinds
     * positions 2 and 3.
     */
    private fun removeItem(pos: Int) {
        // An out-of-range pos makes removeAt throw before the list changes, and the exception is
        // swallowed, so nothing is removed or notified.
        try {
            commentReplyList?.removeAt(pos)
            notifyItemRemoved(pos)
            notifyItemRangeChanged(pos, itemCount - pos)
        } catch (e: Exception) {
        }
    }

    /**
     * The position is the one captured at bind time; a removal rebinds every row below it, so the
     * position stays that of the row tapped.
     */
    private fun onDeleteClick(adapter: PetBlockCommentDialogItemAdapter, commentEntity: PetBlockFeedCommentEntity, pos: Int, view: View) {
        // The row is removed only inside the callback, so it stays until uiListener reports the
        // delete; the ids and the 6 are passed through unchanged.
        uiListener?.deleteComment(
            commentEntity.userFeedId,
            commentEntity.feedUserId,
            commentEntity.id,
            6
        ) {
            removeItem(pos)
        }
    }

    /**
     * The 5 and the entity's ids and userName are passed through unchanged, and the callback
     * receives the newly posted reply.
     */
    private fun showReplyInput(entity: PetBlockFeedCommentEntity) {
        uiListener?.showCommentInput(
            entity.userFeedId,
            entity.feedUserId,
            5,
            entity.commentUserId,
            entity.id,
            entity.originCommentId,
            entity.userName
        ) { commentEntity ->
            // 新回复插入到列表顶部
            val tmp = ArrayList<PetBlockFeedCommentEntity>()
            tmp.add(commentEntity)
            // The new order is built in tmp and copied back, because commentReplyList is a val
            // that must change in place; e.g. [a, b] plus reply r becomes [r, a, b], while a null
            // list stays null and the reply is not shown.
            commentReplyList?.let {
                tmp.addAll(it)
            }
            commentReplyList?.clear()
            commentReplyList?.addAll(tmp)
            // A full rebind refreshes every row's captured position after each row shifts down by
            // one.
            notifyDataSetChanged()
        }
    }

    /**
     * A tap on the text and a tap on the row do the same thing: open the reply input aimed at this
     * entity.
     */
    private fun onContentClick(adapter: PetBlockCommentDialogItemAdapter, commentEntity: PetBlockFeedCommentEntity, view: View) {
        adapter.showReplyInput(commentEntity)
    }

    private fun onItemClick(adapter: PetBlockCommentDialogItemAdapter, commentEntity: PetBlockFeedCommentEntity, view: View) {
        adapter.showReplyInput(commentEntity)
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return commentReplyList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.pet_block_comment_item_child_other,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val commentEntity = commentReplyList?.get(position) ?: return
        setAvatar(holder, commentEntity)
        setNickname(holder, commentEntity.userName)
        setContent(holder, commentEntity)
        setDelete(holder, commentEntity, position)
        setItemClickListener(holder, commentEntity)
    }

    private fun setAvatar(holder: ViewHolder, commentEntity: PetBlockFeedCommentEntity) {
        val holderImageView = holder.itemView.findViewById<ImageView>(R.id.imgUserPhoto)
        // A null or empty avatar sets the default photo directly; otherwise Glide shows that same
        // drawable while loading and on failure.
        if (TextUtils.isEmpty(commentEntity.avatar)) {
            holderImageView.setImageResource(R.drawable.pet_block_default_photo)
        } else {
            Glide.with(holder.itemView.context)
               .load(commentEntity.avatar)
               .dontAnimate()
               .placeholder(R.drawable.pet_block_default_photo)
               .error(R.drawable.pet_block_default_photo)
               .into(holderImageView)
        }
        holder.itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto).setThrottledClickListener { v: View -> onAvatarClick(commentEntity, v) }
    }

    private fun setNickname(holder: ViewHolder, nickname: String?) {
        val holderTextView = holder.itemView.findViewById<TextView>(R.id.tvUserName)
        holderTextView.text = nickname
    }

    private fun setContent(holder: ViewHolder, commentEntity: PetBlockFeedCommentEntity) {
        val content = commentEntity.content ?: ""
        // The suffix starts with a space and is passed apart from the body, and a null region
        // leaves a trailing space; e.g. body "hi" with no region gives suffix " <time> ".
        val content2 = " ${PetBlockUtils.formatRelativeTime(commentEntity.createTime)} ${commentEntity.region ?: ""}"
        holder.itemView.findViewById<TextView>(R.id.tvContent).text = PetBlockUtils.buildTwoColorText(content, content2)
        holder.itemView.findViewById<TextView>(R.id.tvContent).setOnClickListener { view -> onContentClick(this, commentEntity, view) }
    }

    private fun setDelete(holder: ViewHolder, commentEntity: PetBlockFeedCommentEntity, position: Int) {
        // Delete shows only when isSelf is 1; the listener is set either way, but a GONE view
        // receives no taps.
        holder.itemView.findViewById<TextView>(R.id.tvDelete).visibility = if (commentEntity.isSelf == 1) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvDelete).setThrottledClickListener { view -> onDeleteClick(this, commentEntity, position, view) }
    }

    private fun setItemClickListener(holder: ViewHolder, commentEntity: PetBlockFeedCommentEntity) {
        holder.itemView.setOnClickListener { view -> onItemClick(this, commentEntity, view) }
        holder.itemView.findViewById<TextView>(R.id.tvReplyUserName).text = commentEntity.replyUserName
        // tvSelf shows when the comment's author id equals the feed owner's id, which includes
        // both being null.
        holder.itemView.findViewById<TextView>(R.id.tvSelf).visibility = if (commentEntity.commentUserId != commentEntity.feedUserId) View.GONE else View.VISIBLE
    }
}
