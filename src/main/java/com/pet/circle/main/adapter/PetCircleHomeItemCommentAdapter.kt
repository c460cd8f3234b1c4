/*
 * Shows the comments of one feed post as rows of styled, clickable text, one comment per row.
 * onBindViewHolder turns each PetCircleFeedCommentEntity into a spannable through buildContent,
 * which makes user names bold and attaches one ClickableSpan to each name and each content
 * segment. Name spans open that user's page. Content spans log a click through PetRecTraceManager,
 * then ask uiListener either to delete the comment or to open a reply input. A long press copies
 * the comment text and sets isLongClick, which every span checks before it acts.
 */
package com.pet.circle.main.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.hello.pet.support.ubt.PetRecTraceManager
import com.pet.circle.main.PetCircleUIHelper
import com.pet.circle.main.PetCircleUIListener
import com.pet.circle.main.entity.PetCircleFeedCommentEntity
import com.pet.circle.main.utils.PetCircleUtils

/**
 * postsId and postsUserId are passed unchanged to both uiListener calls, and parentPosition goes
 * to showCommentInput next to this row's own position. A null feedCommentList gives zero rows.
 */
class PetCircleHomeItemCommentAdapter(
    private val postsId: String?,
    private val postsUserId: String?,
    private val parentPosition: Int,
    private val feedCommentList: List<PetCircleFeedCommentEntity>?,
    private val uiListener: PetCircleUIListener? = null
) : RecyclerView.Adapter<PetCircleHomeItemCommentAdapter.Companion.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_FIRST = 0
        private const val VIEW_TYPE_NORMAL = 1

        /**
         * Holds no view references, so the TextView is looked up by id on each bind.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    // Set by a long press so that the click following it is ignored
    private var isLongClick = false
    /**
     * Null until setAdSource is called. It is read when a content span is clicked, so a source set
     * later applies to later clicks.
     */
    private var mAdSource: String?=null

    /**
     * Lays out the comment as name segments followed by a content segment, and registers each
     * segment's click target as it is appended. Each span's start is the builder length before its
     * append, and its end is the length after.
     */
    private fun buildContent(data: PetCircleFeedCommentEntity, position: Int): CharSequence {
        val builder: SpannableStringBuilder
        val nameColor = Color.parseColor("#242729")
        // Only types 3 and 5 get spans. Any other type returns a fixed plain string, so it has no
        // clickable parts.
        when (data.commentType) {
            // A plain comment: user "A" with content "hi" becomes "A：hi", with the name span at
            // 0..1 and the content span at 1..4.
            3 -> {
                builder = SpannableStringBuilder()
                val str = data.userName ?: ""
                val sp = SpannableStringBuilder(str)
                sp.run {
                    setSpan(ForegroundColorSpan(nameColor), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                builder.append(sp)
                clickNameHandle(
                    builder, 0, builder.length, data.commentUserId.toString()
                )
            }
            // A reply: user "A" replying to "B" with "hi" gives the name span 0..1, the separator
            // 1..5, the reply name 5..6 and the content 6..9.
            5 -> {
                builder = SpannableStringBuilder()
                val str = data.userName ?: ""
                val sp = SpannableStringBuilder(str)
                sp.run {
                    setSpan(ForegroundColorSpan(nameColor), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                builder.append(sp)
                clickNameHandle(
                    builder, 0, builder.length, data.commentUserId.toString()
                )
                val startIndex = builder.length
                builder.append(" 回复 ")
                // The separator gets a content span, so tapping it acts like tapping the comment
                // body.
                clickContentHandle(
                    builder, startIndex, builder.length,
                    position, data
                )
                val replyStartIndex = builder.length
                val userName = data.replyUserName ?: ""
                val replySp = SpannableStringBuilder(userName)
                replySp.run {
                    setSpan(ForegroundColorSpan(nameColor), 0, userName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), 0, userName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                builder.append(replySp)
                clickNameHandle(
                    builder, replyStartIndex, builder.length, data.replyUserId.toString()
                )
            }
            else -> return "未知类型"
        }
        // Shared by both comment types. The full-width colon is part of the content span.
        val startIndex = builder.length
        builder.append("：" + data.content)
        clickContentHandle(
            builder, startIndex, builder.length,
            position, data
        )
        return builder
    }

    /**
     * Gives the range [start, end) the comment's tap action. position is this row's index and is
     * forwarded to the reply input.
     */
    private fun clickContentHandle(
        builder: SpannableStringBuilder, start: Int, end: Int, position: Int,
        itemData: PetCircleFeedCommentEntity
    ) {
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The long press's click is used up here, so the next tap on any span in this
                // adapter acts normally.
                if (isLongClick) {
                    isLongClick = false
                } else {
                    PetRecTraceManager.getRecTraceManager(mAdSource)?.circleCommentTrackClick(itemData.id.toString(),itemData.userFeedId.toString())
                    // Only types 3 and 5 reach this span, so the delete type is 4 for plain
                    // comments and 6 for replies.
                    if (itemData.isSelf == 1) {
                        uiListener?.deleteComment(
                            postsId, postsUserId, itemData!!.id,
                            if (itemData!!.commentType == 3) 4 else 6
                        )
                    } else {
                        // Replies to this comment's author. It passes the comment's id and
                        // originCommentId so the new reply can be attached to its thread.
                        uiListener?.showCommentInput(
                            parentPosition, position, postsId, postsUserId, 5,
                            itemData!!.commentUserId, itemData!!.id, itemData!!.originCommentId,
                            itemData!!.userName
                        )
                    }
                }
            }

            // Removes ClickableSpan's default link underline and gives the segment a fixed text
            // colour.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#ff373b3e")
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Makes the range [start, end) open the page of userId. The name segment and the reply-name
     * segment each get their own call.
     */
    private fun clickNameHandle(
        builder: SpannableStringBuilder, start: Int, end: Int,
        userId: String
    ) {
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (isLongClick) {
                    isLongClick = false
                } else {
                    PetCircleUIHelper.jumpNativeMyCatPage(widget.context, userId)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#ff373b3e")
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun getItemCount(): Int {
        return feedCommentList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same type and layout.
        return VIEW_TYPE_NORMAL
    }

    override fun onBindViewHolder(holder: Companion.ViewHolder, position: Int) {
        val data = feedCommentList?.get(position) ?: return
        holder.itemView.findViewById<TextView>(R.id.textView).text = buildContent(data, position)
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        holder.itemView.findViewById<TextView>(R.id.textView).movementMethod =
            LinkMovementMethod.getInstance()
        holder.itemView.findViewById<TextView>(R.id.textView).setOnLongClickListener {
            // The listener returns false, so the long press is not marked as handled. The flag is
            // what stops the following span click from acting.
            isLongClick = true
            PetCircleUtils.copyToClipBoard(holder.itemView.context, "${data.content}")
            false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Companion.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pet_circle_home_item_comment, parent, false)
        return Companion.ViewHolder(view)
    }

    fun setAdSource(source: String) {
        mAdSource = source
    }


}
