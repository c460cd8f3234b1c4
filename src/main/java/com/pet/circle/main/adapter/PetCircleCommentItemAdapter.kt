/*
 * Shows a list of reply comments in a RecyclerView, one row per entry, with the avatar loaded by
 * Glide and the content followed by the creation time and region. Tapping a row asks the UI
 * listener to open the comment input, and its callback puts the new reply first in the list before
 * a full refresh. The delete button, shown only for the user's own replies, asks the listener to
 * delete and then removes the row at its bound position. The list passed to the constructor is
 * changed in place, so the caller sees every insert and removal.
 */
package com.pet.circle.main.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.hello.pet.R
import com.pet.circle.main.PetCircleCommentPageUIListener
import com.pet.circle.main.PetCircleUIHelper
import com.pet.circle.main.entity.PetCircleFeedCommentEntity
import com.pet.circle.main.utils.setNoDoubleClickListener
import com.pet.circle.main.utils.PetCircleUtils

class PetCircleCommentItemAdapter(
    private val commentReplyList: ArrayList<PetCircleFeedCommentEntity>?,
    private val uiListener: PetCircleCommentPageUIListener?
) : RecyclerView.Adapter<PetCircleCommentItemAdapter.ViewHolder>() {

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * With four items, removing position 1 leaves itemCount at 3, so the range change covers
     * positions 1 and 2. Those rows rebind and capture their shifted positions. An out-of-range
     * position throws inside the try and is ignored.
     */
    fun deletePosition(position: Int){
        try {
            commentReplyList?.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, itemCount - position)
        }catch (ex:Exception){}
    }

    private fun itemClick(commentEntity: PetCircleFeedCommentEntity){
        // The lambda receives the newly posted reply entity.
        uiListener?.showCommentInput(
            commentEntity.userFeedId,
            commentEntity.feedUserId,
            5,
            commentEntity.commentUserId,
            commentEntity.id,
            commentEntity.originCommentId,
            commentEntity.userName
        ){
            // put the new reply at the top of the list
            val arrayListOf = arrayListOf(it)
            // [a, b] becomes [new, a, b]; clearing and refilling keeps the same list object the
            // caller holds.
            commentReplyList?.let { list -> arrayListOf.addAll(list) }
            commentReplyList?.clear()
            commentReplyList?.addAll(arrayListOf)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return commentReplyList?.size?:0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With a null list there is nothing to bind, so the row is left as it is.
        val commentEntity = commentReplyList?.get(position) ?: return
        // A null or empty avatar skips Glide and sets the default photo directly.
        if(TextUtils.isEmpty(commentEntity.avatar)){
            holder.itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto).setImageResource(R.drawable.pet_circle_default_photo)
        }else {
            Glide.with(holder.itemView.context).load(commentEntity.avatar).dontAnimate()
                .placeholder(R.drawable.pet_circle_default_photo).error(R.drawable.pet_circle_default_photo)
                .into(holder.itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto))
        }
        // Tapping the avatar opens the page for the commenter's id, passed as a string.
        holder.itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto).setNoDoubleClickListener { v->
            PetCircleUIHelper.jumpNativeMyCatPage(v.context, commentEntity.commentUserId.toString())
        }
        holder.itemView.findViewById<TextView>(R.id.tvUserName).setText(commentEntity.userName)
        val replayContent = commentEntity.content?:""
        val content = PetCircleUtils.setSpannableStringComment(
            replayContent,
            " ${PetCircleUtils.convertCreateTime(commentEntity.createTime)} ${commentEntity.region?:""}"
        )
        holder.itemView.findViewById<TextView>(R.id.tvContent).setText(content)
        holder.itemView.findViewById<TextView>(R.id.tvContent).setOnClickListener {
            itemClick(commentEntity)
        }
        // Returning false leaves the long press unconsumed, so releasing the press also runs the
        // click listener and itemClick after the copy.
        holder.itemView.findViewById<TextView>(R.id.tvContent).setOnLongClickListener {
            PetCircleUtils.copyToClipBoard(holder.itemView.context, replayContent)
            false
        }
        // The delete button is visible only when isSelf is exactly 1.
        holder.itemView.findViewById<TextView>(R.id.tvDelete).visibility = if(commentEntity.isSelf == 1){
            View.VISIBLE
        }else{
            View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.tvDelete).setNoDoubleClickListener {
            // The captured position is the one from bind time; a removal rebinds the rows below
            // it, so they capture their new positions.
            uiListener?.deleteComment(position, commentEntity.userFeedId, commentEntity.feedUserId, commentEntity.id, 6){
                deletePosition(position)
            }
        }
        holder.itemView.setOnClickListener {
            itemClick(commentEntity)
        }
        holder.itemView.findViewById<TextView>(R.id.tvReplyUserName).setText(commentEntity.replyUserName)

        // The tvSelf label shows only when the commenter is also the feed's owner.
        holder.itemView.findViewById<TextView>(R.id.tvSelf).visibility = if(commentEntity.commentUserId != commentEntity.feedUserId){
            View.GONE
        }else{
            View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.pet_circle_comment_item_child_other, parent, false)
        return ViewHolder(inflate)
    }
}
