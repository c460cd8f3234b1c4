/*
 * Backs a pet circle feed in a RecyclerView: position 0 is always a header, then one row per
 * PetCircleRecord, then any footer views added through addFootView. getItemViewType picks the
 * header kind from circleType, the row kind from each record's type and content, and footer kinds
 * from the footer keys. onCreateViewHolder turns those kinds into holders, and the payload form of
 * onBindViewHolder feeds each holder the settings stored by the setters. Because of the header,
 * data index i sits at adapter position i + 1, an offset the update and removal methods all apply.
 */
package com.pet.circle.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.publicbundle.logger.Logger
import com.pet.circle.main.PetCircleUIListener
import com.pet.circle.main.entity.PetCircleFeedListRecord
import com.pet.circle.main.entity.PetCircleRecord
import com.pet.circle.main.entity.PetHotTopicDetail
import com.pet.circle.main.entity.Record

class PetCircleAdapter(private var uiCommentListener: PetCircleUIListener) :
    RecyclerView.Adapter<PetCircleViewHolder>() {

    companion object {
        const val CIRCLE_TYPE_ALL = 5
        const val CIRCLE_TYPE_FOLLOW = 6
        const val CIRCLE_TYPE_MY_tab = 7
        const val CIRCLE_TYPE_TOPIC_NEW = 8
        const val CIRCLE_TYPE_TOPIC_HOT = 9
        /**
         * Row and header view types. Footers use negative types counted from
         * BASE_ITEM_TYPE_FOOTER, so they cannot clash with these.
         */
        const val ITEM_VIEW_TYPE_VIDEO = 0
        const val ITEM_VIEW_TYPE_IMAGE = 1
        const val ITEM_VIEW_TYPE_HOT_TOPIC = 2
        const val ITEM_VIEW_TYPE_HEAD = 3
        const val ITEM_VIEW_TYPE_RECOMMEND = 4
        const val ITEM_VIEW_TYPE_CHAT_GROUP = 10
        const val ITEM_VIEW_TYPE_HEAD_EMPTY = 21
        const val ITEM_VIEW_TOPIC_TYPE_FOOTER_EMPTY = 22

        const val BASE_ITEM_TYPE_FOOTER = -400
    }

    private var recommendList: List<Record>? = null
    private var mViewModel: ViewModel? = null
    private var unReadMsgNumber: Int = 0
    private var imageMaxWidth: Int = 0
    private  var mBelongTopIdId:String ?= null
    private val dataList: ArrayList<PetCircleRecord> = arrayListOf()
    private var circleType = CIRCLE_TYPE_ALL
    private var mRecommendTip: String = ""
    private var targetUserid: String = ""
    private val mFootViews = SparseArrayCompat<View>()
    private var topicHolder : PetCircleHotTopicHolder?= null
    @JvmField
    val TAG = "PetCircleAdapter"

    private val footersCount: Int
        get() = mFootViews.size()

    private val headersCount: Int
        get() = 1


    // With no data, one slot after the header is still counted before the footers
    private fun isFooterViewPos(position: Int): Boolean {
        return position >= headersCount + if (dataList.isEmpty()) 1 else dataList.size
    }

    fun addFootView(view: View) {
        // The key doubles as the footer's view type: the first footer gets -400, the second -399.
        // Footers therefore keep the order they were added in.
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view)

    }


    fun appendData(data: List<PetCircleRecord>) {
        val start = dataList.size + headersCount
        dataList.addAll(data)
        // The start index is taken before the add and offset by the header. With 5 records
        // appended to 10 it reports positions 11..15, where the rows sit at adapter positions
        // because of the header.
        notifyItemRangeInserted(start, data.size)
    }

    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }

    fun deleteComment(commentId: String) {
        val iterator = dataList.iterator()
        // Stops at the first matching comment. index + 1 turns the data index into the adapter
        // position past the header, and payload 1 asks for a partial rebind.
        for ((index, petCircleRecord) in iterator.withIndex()) {
            val detail = petCircleRecord.detail
            if (detail is PetCircleFeedListRecord){
                val commentIterator = detail.feedCommentList?.iterator()
                while (commentIterator != null && commentIterator.hasNext()){
                    val next = commentIterator.next()
                    if (next.id == commentId){
                        // A null comment count is left null.
                        detail.commentCount?.apply {
                            detail.commentCount = this - 1
                        }
                        commentIterator.remove()
                        notifyItemChanged(index + 1 , 1)
                        return
                    }
                }
            }

        }
    }

    fun getDataList(): ArrayList<PetCircleRecord> {
        return dataList
    }

    override fun getItemCount(): Int {
        return (if (dataList.size == 0) headersCount else dataList.size + headersCount) + footersCount
    }

    /**
     * Takes an adapter position, not a data index. A negative position or an empty list gives a
     * fresh PetCircleRecord instead of throwing.
     */
    fun getItemData(position: Int): PetCircleRecord {
        return if (position < 0 || dataList.size == 0) {
            PetCircleRecord()
        } else {
            dataList[position - headersCount]

        }
    }

    override fun getItemViewType(position: Int): Int {
        // The all feed shows the full head, the follow feed shows recommendations, and any other
        // circle type gets an empty head.
        if (position == 0) {
            return when (circleType) {
                CIRCLE_TYPE_ALL -> ITEM_VIEW_TYPE_HEAD
                CIRCLE_TYPE_FOLLOW -> ITEM_VIEW_TYPE_RECOMMEND
                else -> ITEM_VIEW_TYPE_HEAD_EMPTY
            }

        }

        if (isFooterViewPos(position)) {
            // The offset within the footers selects the key. With 3 records and one footer,
            // getItemCount is 5 and position 4 is a footer: 4 - (1 + 3) = 0, so keyAt(0) gives
            // -400.
            return mFootViews.keyAt(position - (headersCount + if (dataList.isNotEmpty()) dataList.size else 1))
        }
        val item = getItemData(position)
        val detail = item.detail
        // A feed record with contentType 0 and no videos is shown as an image row whatever its
        // type.
        if (detail is PetCircleFeedListRecord){
            if (detail.contentType == 0
                && detail.videos.isNullOrEmpty()
            ){
                return ITEM_VIEW_TYPE_IMAGE
            }
        }

        return when (item.type) {
            1 -> {
                ITEM_VIEW_TYPE_IMAGE
            }
            2 -> {
                ITEM_VIEW_TYPE_VIDEO

            }
            3 -> {
                ITEM_VIEW_TYPE_HOT_TOPIC
            }
            4 ->{
                ITEM_VIEW_TYPE_CHAT_GROUP
            }


            else -> {
                ITEM_VIEW_TYPE_HEAD_EMPTY
            }

        }
    }

    fun notifyFollowStatusChange(userId: String, followFlag: Boolean){
        for ((index, petCircleRecord) in dataList.withIndex()) {
            val detail = petCircleRecord.detail
            if (detail is PetCircleFeedListRecord){
                // Every record from that user is updated, not only the first.
                if (userId == detail.sendUserId){
                    detail.followFlag = followFlag
                    notifyItemChanged(index + 1 , 1)
                }
            }

        }
    }


    /**
     * Takes an adapter position. action changes the record before the row is rebound with payload
     * 1.
     */
    fun notifyItemChanged(position: Int , action:(PetCircleRecord) -> Unit) {
        if (dataList.size > position - 1){
            action(getItemData(position))
            notifyItemChanged(position, 1)
        }
    }
    /**
     * Left empty: binding happens in the payload overload below, whose super call lands here.
     */
    override fun onBindViewHolder(holder: PetCircleViewHolder, position: Int) {
    }

    override fun onBindViewHolder(holder: PetCircleViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (isFooterViewPos(position)) {
            return
        }
        when (holder) {
            is PetCircleHeadViewHolder -> {
                holder.bindHead(unReadMsgNumber, uiCommentListener)
            }
            is PetCircleHeadEmptyViewHolder -> {
                return
            }
            is PetCircleRecommendViewHolder -> {
                holder.bindHead(recommendList, mViewModel, mRecommendTip)
            }

            is PetCircleHotTopicHolder -> {
                // Only the most recently bound topic holder is kept, and start and stop act on it
                // alone.
                topicHolder = holder
                val item = getItemData(position)
                val detail = item.detail as? PetHotTopicDetail ?: return
                holder.bindTopic(position, detail, uiCommentListener,payloads)
            }


            is PetCircleChatGroupHolder -> {
                val item = getItemData(position)
                val detail = item.detail as? PetCircleFeedListRecord
                if (detail == null) return
                holder.setCricleType(circleType)
                holder.bindChatGroup(position, detail, uiCommentListener,payloads)
            }


            else -> {

                // The stored settings are pushed into the holder before bind, so they apply to the
                // row being drawn. Exceptions here are only logged.
                try {
                    holder.setImageMaxWidth(imageMaxWidth)
                    holder.setCricleType(circleType)
                    holder.setTargetUserId(targetUserid)
                    holder.setViewModel(mViewModel)
                    holder.setBelongTopId(mBelongTopIdId ?: "")
                    val item = getItemData(position)
                    val detail = item.detail as? PetCircleFeedListRecord
                    if (detail == null) return
                    holder.bind(position, detail, uiCommentListener,payloads)
                } catch (e: Exception) {
                    Logger.debug("circle--> Exception = $e")
                }
            }
        }


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetCircleViewHolder {
        // A view registered as a footer under this view type is wrapped directly. Any other type
        // is inflated from the layout PetCircleItemHelper gives for it.
        val holderView = mFootViews[viewType]
        if (holderView == null) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(PetCircleItemHelper.getItemLayoutId(viewType), parent, false)
            return PetCircleItemHelper.newViewHolder(viewType, view)
        }
        return PetCircleViewHolder.createViewHolder(holderView)


    }

    override fun onViewDetachedFromWindow(holder: PetCircleViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetachedFromWindow()

    }

    override fun onViewRecycled(holder: PetCircleViewHolder) {
        super.onViewRecycled(holder)
        holder.release(holder)
    }


    /**
     * Takes an adapter position. Later rows are marked changed so their holders learn their new
     * positions. With 5 records, removing position 2 leaves 4 and marks 4 + 1 - 2 = 3 rows,
     * positions 2 to 4.
     */
    fun removePosition(position: Int) {
        try {
            dataList.removeAt(position - 1)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, dataList.size + headersCount - position)

        } catch (e: Exception) {
        }
    }

    fun replace(data: ArrayList<PetCircleRecord>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }


    fun setBelongTopId(topicId: String) {
        mBelongTopIdId = topicId
    }

    /**
     * Nothing is refreshed here. The new type is read on the next view-type query and bind.
     */
    fun setCricleType(type: Int) {
        circleType = type
    }


    fun setImageMaxWidth(maxWidth: Int) {
        this.imageMaxWidth = maxWidth
    }

    /**
     * The recommendations and the unread count both live in the header, so only position 0 is
     * redrawn.
     */
    fun setRecommendList(list: List<Record>?, recommendTip: String) {
        recommendList = list
        mRecommendTip = recommendTip
        notifyItemChanged(0)
    }

    fun setTargetUserId(userId: String) {
        targetUserid = userId
    }

    fun setUnReadMsgNum(num: Int) {
        unReadMsgNumber = num
        notifyItemChanged(0)
    }

    fun setViewModel(viewModel: ViewModel) {
        mViewModel = viewModel
    }

    fun start() {
        topicHolder?.start()
    }

    fun stop() {
        topicHolder?.stop()
    }
}
