/*
 * Binds one feed record into a RecyclerView row. It first reports an exposure event chosen by
 * circleType, then fills the author header, the action bar (comment, like, share, delete) and the
 * inline like and comment sections. The setters for type, target user and topic id need to run
 * before bind, because tracking sources, follow-button rules and event names are derived from
 * circleType and targetUserid. A full bind stores the position and listener that later click
 * handlers read, while a payload refresh reuses the stored ones. Tracking first goes through the
 * trace manager for the current ad source and falls back to UBT events only when that call returns
 * false.
 */
package com.pet.circle.main.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.hello.pet.support.alert.wukong.PetFeedDynamicShareAlert
import com.hello.pet.support.alert.wukong.model.DynamicShareData
import com.hello.pet.support.share.PetSharePreload
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.hello.pet.support.utils.AnimationUtil
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.makeramen.roundedimageview.RoundedImageView
import com.pet.circle.main.PetCircleFragment
import com.pet.circle.main.PetCircleUIHelper
import com.pet.circle.main.PetCircleUIListener
import com.pet.circle.main.entity.PetCircleFeedListRecord
import com.pet.circle.main.ubt.PetCircleHomeUbt
import com.pet.circle.main.utils.PetCircleUtils
import com.pet.circle.main.utils.setNoDoubleClickListener
import com.pet.circle.main.widget.LikeTextView

/**
 * Open so specialised rows can override bind, the resolve methods, release and
 * onDetachedFromWindow; in this base class release and onDetachedFromWindow do nothing.
 */
open class PetCircleViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Shared-preferences key whose stored string is copied into the share data; "10" is used when
     * nothing is stored.
     */
    val CONFIG_INVITED_FEEDFIRST = "configInvitedFeedFirst"

    // 5 好友, 6 关注, 7 个人主页, 8 最新话题, 9 热门话题
    var circleType = 5
    /**
     * Compared with the signed-in user id to tell the user's own profile from someone else's when
     * circleType is 7; empty until setTargetUserId is called.
     */
    protected var targetUserid = ""

    /**
     *  点击选中item给 fragment 的callback
     */
    protected var uiCommentListener: PetCircleUIListener? = null

    /**
     *  点击选中item的position
     */
    protected var position : Int?  = 0

    protected var imgMaxWidth: Int = 0

    private var mViewModel: ViewModel? = null

    /**
     * Passed as the topic id to every clickTopicTypeTrack call in this class; null until
     * setBelongTopId is called.
     */
    protected var mBelongTopIdId: String? = null

    val TAG = PetCircleViewHolder::class.java.simpleName

    open fun onDetachedFromWindow() {}

    companion object {
        /**
         * Factory that wraps the view in the base holder, so none of the overridable hooks are
         * specialised.
         */
        fun createViewHolder(itemView: View): PetCircleViewHolder {
            return PetCircleViewHolder(itemView)
        }
    }

    fun setImageMaxWidth(maxWidth: Int) {
        this.imgMaxWidth = maxWidth
    }

    fun setViewModel(viewModel: ViewModel?) {
        this.mViewModel = viewModel
    }

    open fun release(holder: PetCircleViewHolder) {

    }

    fun setBelongTopId(topicId: String) {
        this.mBelongTopIdId = topicId
    }

    /**
     * Call before bind, since getAdSource, getCliSource, the exposure branch and follow-button
     * visibility all read circleType.
     */
    fun setCricleType(type: Int) {
        circleType = type
    }

    fun setTargetUserId(userId: String) {
        targetUserid = userId
    }

    /**
     * Exposure is reported on every call, including payload refreshes. With empty payloads it
     * stores position and listener and rebinds everything. With a first payload equal to Int 1 it
     * rebinds the same three sections using the previously stored position and listener. Any other
     * payload only reports exposure.
     */
    open fun bind(position: Int, entity: PetCircleFeedListRecord, uiCommentListener: PetCircleUIListener, payloads: List<Any>) {

        // A topic with a null id becomes "", so the list keeps one entry per topic; it is later
        // sent as a JSON array string such as ["12",""].
        val topIdList = arrayListOf<String>()
        entity.topicList?.forEach {
            topIdList.add(it.id ?: "")
        }
        // Types other than 5 to 9 report no exposure at all.
        when (circleType) {
            7 -> {
                val myqId = entity.id.toString()
                val topicId = JSON.toJSONString(topIdList)
                val eventName: PetExposeEvent
                val context = itemView.context
                val userId = PetCircleUtils.userId(context)
                val bundle = HashMap<String, String>()
                // The same type-7 page uses a different event pair depending on whether the viewed
                // profile belongs to the signed-in user.
                if (targetUserid == userId) {
                    eventName = PetExposeEvent(
                        "app_miaowa_mine_show",
                        "app_miaowa_mine_friend_show"
                    )
                } else {
                    eventName = PetExposeEvent(
                        "app_miaowa_mine_otherpage_show",
                        "app_miaowa_mine_other_friend_show"
                    )
                }
                bundle["myqId"] = myqId
                bundle["topicId"] = topicId
                PetUbt.trackExposeHash(eventName, bundle)
            }
            5 -> {
                // The row position is sent as a string, e.g. 0 becomes "0".
                circleExpose(position, entity.id.toString(), topIdList, "friend")
            }
            6 -> {
                circleExpose(position, entity.id.toString(), topIdList, "follow")
            }
            8 -> {
                //最新话题
                val report = PetRecTraceManager.getRecTraceManager(getAdSource())
                val topId = entity.id ?: ""
                report?.topicExpose(topId, topIdList, "newest")
            }
            9 -> {
                //热门话题
                val report = PetRecTraceManager.getRecTraceManager(getAdSource())
                val topId = entity.id ?: ""
                report?.topicExpose(topId, topIdList, "hotest")
            }
        }
        if(payloads.isNullOrEmpty()){
            PetCircleHomeUbt.Expose.starExpose()
            this.position = position
            this.uiCommentListener = uiCommentListener
            resolveUser(entity)
            resolveComment(entity)
            applyLikeView(entity)
        }else{
            // A first payload that is not an Int casts to null and is treated as 0, so no views
            // are refreshed.
            var startPayLoad: Int? = payloads[0] as? Int
            if(startPayLoad?:0 == 1){
                resolveUser(entity)
                applyLikeView(entity)
                resolveComment(entity)
            }
        }
    }

    /**
     * Does nothing when no trace manager exists for the current ad source.
     */
    private fun circleExpose(position: Int, myqId: String, topicList: MutableList<String>, tabType: String) {
        val report = PetRecTraceManager.getRecTraceManager(getAdSource())
        report?.circleContentExpose(position.toString(), myqId, JSON.toJSONString(topicList), tabType)
    }

    /**
     * Type 7 splits by owner: the own profile gives the "my" source and any other profile gives
     * "its". Types 5 and 6 both fall to the tab source.
     */
    protected fun getAdSource(): String {
        return when (circleType) {
            8 -> "miaowa_app_index_rec_moment_topic_new"
            9 -> "miaowa_app_index_rec_moment_topic_hot"
            7 -> {
                val userId = PetCircleUtils.userId(itemView.context)
                if (targetUserid == userId) "miaowa_app_index_rec_moment_my" else "miaowa_app_index_rec_moment_its"
            }
            else -> "miaowa_app_index_rec_moment_tab"
        }
    }

    /**
     * Only types 5, 6 and 7 have a client source; every other type yields "".
     */
    protected fun getCliSource(): String {
        return when (circleType) {
            5 -> "1"
            6 -> "2"
            7 -> "3"
            else -> ""
        }
    }

    /**
     * Maps the client source one step on, e.g. type 6 gives "2" and then "5"; types without a
     * client source give "".
     */
    private fun getCovertSource(): String {
        return when (getCliSource()) {
            "1" -> "4"
            "2" -> "5"
            "3" -> "6"
            else -> ""
        }
    }

    /**
     * Uses the first video's URL converted for preview; with no videos the result is "".
     */
    private fun getCoverUrl(item: PetCircleFeedListRecord): String {
        if ((item.videos?.size ?: 0) > 0) {
            return PetCircleUtils.convertPreVideoUrl(item.videos?.get(0)?.url.toString()) ?: ""
        }
        return ""
    }

    /**
     * Returns the first picture's URL, or "" when the list is null or empty.
     */
    private fun getFirstImageUrl(item: PetCircleFeedListRecord): String {
        if ((item.picture?.size ?: 0) > 0) {
            return item.picture?.get(0)?.url.toString()
        }
        return ""
    }

    /**
     * Fills the avatar, nickname and feed-weeks tag, and wires the profile jumps and the follow
     * button. Click handlers capture this entity, so they act on the record from the latest bind.
     */
    open fun resolveUser(entity: PetCircleFeedListRecord) {
        // An empty or null avatar skips Glide and shows the default photo directly.
        if (!TextUtils.isEmpty(entity.avatar)){
            Glide.with(itemView.context)
                .load(PetCircleUtils.convertPreUserAvatar(entity.avatar!!))
                .dontAnimate()
                .placeholder(R.drawable.pet_circle_default_photo)
                .centerCrop()
                .into(itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto))
        }else{
            itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto)
                .setImageResource(R.drawable.pet_circle_default_photo)
        }
        itemView.findViewById<TextView>(R.id.tvUserName).text = entity.nickname
        itemView.findViewById<TextView>(R.id.tvUserName).setNoDoubleClickListener {
            // The profile jump is skipped only when the author is the signed-in user and the page
            // is type 7.
            if(entity.sendUserId.toString() != PetCircleUtils.userId(itemView.context) || circleType != 7)
                PetCircleUIHelper.jumpNativeMyCatPage(it.context, entity.sendUserId.toString())
        }
        itemView.findViewById<RoundedImageView>(R.id.imgUserPhoto).setNoDoubleClickListener(){
            PetRecTraceManager.getRecTraceManager(getAdSource())?.clickTopicTypeTrack("miaowa_app_topicpage_content_userpic", entity.id, mBelongTopIdId, circleType)
            if(entity.sendUserId.toString() != PetCircleUtils.userId(itemView.context) || circleType != 7)
                PetCircleUIHelper.jumpNativeMyCatPage(it.context, entity.sendUserId.toString())
        }
        itemView.findViewById<LinearLayout>(R.id.ll_fllow).setNoDoubleClickListener {
            // The fallback UBT event fires only when a manager exists and returns false; a missing
            // manager gives null and nothing is tracked.
            val isTrack = PetRecTraceManager.getRecTraceManager(getAdSource())?.clickTopicTypeTrack("miaowa_app_topicpage_content_userfollow", entity.id, mBelongTopIdId, circleType)
            if(isTrack == false){
               PetUbt.trackClickHash(PetClickEvent( "app_miaowa_frends_followbutt_clic", "miaowa_app_friends"), hashMapOf("userId" to entity.sendUserId.toString(),"businessId" to entity.id.toString()))
            }
            //1添加、2取消
            var fllowFlag: Int = 1
            // A post already followed sends 2 (cancel); otherwise 1 (add).
            if (entity.followFlag == true)  fllowFlag = 2
            // The listener calls back with the resulting flag and a completion callback. The
            // button is disabled for the duration of the animation so repeat taps are ignored.
            // followFlag is only written once the animation ends, and a flag of 1 becomes true.
            uiCommentListener?.follow(PetCircleUtils.userId(itemView.context).toString(), entity.sendUserId.toString(), fllowFlag, position?:0){followFlag,callback->
                itemView.findViewById<LinearLayout>(R.id.ll_fllow).isEnabled = false
                itemView.findViewById<LinearLayout>(R.id.ll_fllow).isActivated = true
                itemView.findViewById<ImageView>(R.id.iv_follow).isActivated = true
                itemView.findViewById<TextView>(R.id.tv_follow).isActivated = true
                AnimationUtil.showFollowAnimation(itemView.findViewById<LinearLayout>(R.id.ll_fllow)){
                    entity.followFlag = followFlag == 1
                    itemView.findViewById<LinearLayout>(R.id.ll_fllow).isEnabled = true
                    callback()
                }
            }
        }
        // The tag shows only when continuousFeedWeeks is present, and its text is that number.
        itemView.findViewById<TextView>(R.id.tvTagWeak).visibility =
            if (entity.userFeedCatInfo?.continuousFeedWeeks != null ) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.tvTagWeak).text = entity.userFeedCatInfo?.continuousFeedWeeks?.toString()

        // Only types 5, 8 and 9 can show the follow button, and only on posts by other users.
        when(circleType){
            5, 8, 9 -> {
                if (entity.sendUserId != PetCircleUtils.userId(itemView.context)) {
                    itemView.findViewById<LinearLayout>(R.id.ll_fllow).visibility = View.VISIBLE
                    setStatusSytle(entity)
                } else {
                    itemView.findViewById<LinearLayout>(R.id.ll_fllow).visibility = View.GONE
                }
            }
            else -> {
                itemView.findViewById<LinearLayout>(R.id.ll_fllow).visibility = View.GONE
            }
        }
    }

    /**
     * Not called from bind. The count text gains a prefix above 10, e.g. preferCount 12 gives
     * "等12人赞过" and 5 gives "5人赞过". At most ten avatars are drawn.
     */
    open fun resolveStar(entity: PetCircleFeedListRecord) {

        if (entity.feedPreferList.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.layoutStar).visibility = View.GONE

        } else {
            itemView.findViewById<LinearLayout>(R.id.layoutStar).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvStarCount).text = StringBuilder().apply {
                if ((entity.preferCount ?: 0) > 10) append("等")
                append("${entity.preferCount}人赞过")
            }
            applyStarPhotos(entity)
        }

    }

    /**
     * Wires comment, like, share and delete, then lays out the like and comment section below the
     * post.
     */
    open fun resolveComment(entity: PetCircleFeedListRecord) {
        itemView.findViewById<TextView>(R.id.tvPublishTime).text =
            PetCircleUtils.convertCreateTime(entity.createTime)
        itemView.findViewById<ImageView>(R.id.imgCommand).setNoDoubleClickListener()  {
            clickCommentTrack(entity)
            uiCommentListener?.showCommentInput(position ?: 0, null, entity.id , entity.sendUserId, 3)
        }

        // The selected state reflects isPrefer == 1, and the like handler reads it; the handler
        // itself does not flip it.
        itemView.findViewById<ImageView>(R.id.imgStar).isSelected = entity.isPrefer == 1
        itemView.findViewById<ImageView>(R.id.imgStar).setNoDoubleClickListener() {
            // Tracking runs before the branch and reads the same selected state to report cancel
            // or success.
            likeTrack(entity, it)
            if (it.isSelected) {
                uiCommentListener?.unStarPosts(entity.id, entity.sendUserId, position ?: 0)
            } else {
                uiCommentListener?.starPosts(entity.id, entity.sendUserId, position ?: 0)
            }
        }

        itemView.findViewById<ImageView>(R.id.imgShare).setNoDoubleClickListener() {
            PetUbt.trackClickHash(PetClickEvent("miaowa_catpot_share", "miaowa_catpot"),
                hashMapOf("businessId" to (entity.id ?:""))
            )
            // When no activity can be obtained, the tap does nothing beyond the click event.
            val activity = PetCircleFragment.getActivity()?.get()
            activity?.let { act ->
                PetCircleUIHelper.checkUserLogin(act) {
                    var shareData = DynamicShareData()
                    val remoteAttr = PetSharePreload.getInstance()
                    shareData.shareUrl = remoteAttr.getPreloadUrl("domainFormat")
                    shareData.catHouseName = entity.catHouseName ?: "街猫"
                    shareData.shareUserId = PetCircleUtils.userId(itemView.context).toString()
                    val pictures = entity.picture
                    val videos = entity.videos
                    // With no media the share type is "0". Otherwise it is the content type: 1
                    // uses the first picture with block type "2", 2 uses the video cover with
                    // block type "3", and other types leave block type and image path unset.
                    if (pictures.isNullOrEmpty() && videos.isNullOrEmpty()) {
                        shareData.shareType = "0"
                        shareData.blockType = ""
                        shareData.imgPath = ""
                    } else {
                        shareData.shareType = entity.contentType.toString()
                        when (entity.contentType) {
                            1 -> {
                                shareData.blockType = "2"
                                shareData.imgPath = getFirstImageUrl(entity)
                            }
                            2 -> {
                                shareData.blockType = "3"
                                shareData.imgPath = getCoverUrl(entity)
                            }
                            else -> {
                            }
                        }
                    }
                    Logger.debug("share--> imgPath=" + shareData.imgPath)
                    shareData.businessId = entity.id.toString()
                    // The post's own share title and subtitle win; otherwise the preload title and
                    // the trimmed post text are used.
                    shareData.title = entity.shareInfo?.title ?: remoteAttr.getDynamicShareTitle()
                    shareData.desc = entity.shareInfo?.subTitle ?: entity.content.toString().trim()
                    shareData.appVersion = AppUtils.getVersionName(itemView.context)
                    // 发布环境是0
                    if (EnvironmentManger.getInstance().environmentName == "pro") {
                        shareData.miniProgramType = "0"
                    } else {
                        shareData.miniProgramType = "2"
                    }
                    shareData.shareSwitchType = remoteAttr.getShareType()
                    shareData.source = getCovertSource()
                    shareData.configInvitedFeedFirst = SPHandle.getInstance(itemView.context).getString(CONFIG_INVITED_FEEDFIRST, "10")
                    shareData.mainSubtitleSwitch = "0"
                    val shareAlert = PetFeedDynamicShareAlert(act, shareData)
                    val report = PetRecTraceManager.getRecTraceManager(getAdSource())
                    // The share link is the trace id of the current source's manager, or null when
                    // there is no manager.
                    shareAlert.shareLink = report?.getTraceId()
                    shareAlert.show()
                }
            }
        }


        //本人删除自己的
        if (PetCircleUtils.userId(itemView.context) == entity.sendUserId) {
            itemView.findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvDelete).setNoDoubleClickListener() {
                uiCommentListener?.deletePosts(entity.id, position ?: 0)
            }
        } else {
            itemView.findViewById<TextView>(R.id.tvDelete).visibility = View.GONE
        }

        //更多评论逻辑
        val commentCount = entity.commentCount?:0L
        // Three comments are shown inline. With commentCount 5 this gives 2 and the label
        // "更多评论(2条)". A null count becomes 0, giving -3, so the more row stays hidden.
        val moreCount = commentCount - 3
        //是否有点赞
        val isPreferList = !entity.feedPreferList.isNullOrEmpty()
        //是否有评论
        val isCommentVisble = !entity.feedCommentList.isNullOrEmpty()
        //是否有多余的
        val isMoreVisble = moreCount > 0

        // The whole like and comment block is hidden only when both the like list and the comment
        // list are empty.
        itemView.findViewById<LinearLayout>(R.id.layoutInfo).visibility =
            if (isPreferList || isCommentVisble) View.VISIBLE else View.GONE

        // With neither likes nor comments, the comment exposure and the comment adapter setup
        // below are skipped.
        if (!isPreferList && !isCommentVisble) return
        PetCircleHomeUbt.Expose.commentExpose()

        //底部剩余距离填充
        itemView.findViewById<View>(R.id.placePaddingView).visibility = if(isMoreVisble) View.GONE else View.VISIBLE

        //赞和评论之间的分割线
        itemView.findViewById<View>(R.id.lineCommentTop).visibility =
            if (isPreferList && isCommentVisble) View.VISIBLE else View.GONE

        //评论和更多的分割线
        itemView.findViewById<View>(R.id.lineCommentBottom).visibility =
            if (isCommentVisble && isMoreVisble) View.VISIBLE else View.GONE

        if (isMoreVisble) {
            itemView.findViewById<RelativeLayout>(R.id.layoutMore).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvMore).text = "更多评论($moreCount" + "条)"
            itemView.findViewById<RelativeLayout>(R.id.layoutMore).setNoDoubleClickListener() {
                uiCommentListener?.showMoreCommentView(entity, position ?: 0)
            }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.layoutMore).visibility = View.GONE
        }

        // Only a non-null empty list hides the comment list; a null list takes the visible branch.
        if (entity.feedCommentList?.isEmpty() == true) {
            itemView.findViewById<RecyclerView>(R.id.commentRecyclerView).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.commentRecyclerView).visibility = View.VISIBLE
            // Nested scrolling is turned off so the inner comment list does not take scroll
            // gestures from the outer feed.
            itemView.findViewById<RecyclerView>(R.id.commentRecyclerView).run {
                layoutManager = LinearLayoutManager(
                    itemView.context,
                    RecyclerView.VERTICAL, false
                )
                isNestedScrollingEnabled = false
            }


        }

        // A new adapter is built on every bind from this post's id, author, row position and
        // comments, so a recycled row never keeps the previous post's comments.
        val adapter = PetCircleHomeItemCommentAdapter(
            entity.id,
            entity.sendUserId,
            position ?: 0,
            entity.feedCommentList,
            uiCommentListener
        )
        adapter.setAdSource(getAdSource())
        itemView.findViewById<RecyclerView>(R.id.commentRecyclerView).adapter = adapter

    }

    /**
     * Followed authors get a hidden, activated button. Otherwise the button is shown unactivated.
     */
    private fun setStatusSytle(item: PetCircleFeedListRecord) {
        if (item.followFlag == true) {
            itemView.findViewById<LinearLayout>(R.id.ll_fllow).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_fllow).isActivated = true
            itemView.findViewById<ImageView>(R.id.iv_follow).isActivated = true
            itemView.findViewById<TextView>(R.id.tv_follow).isActivated = true

        } else {
            // A scaleX of 0 would leave the button visible yet drawn at zero size, so both scales
            // are restored to 1.
            if (itemView.findViewById<LinearLayout>(R.id.ll_fllow).scaleX == 0.0f){
                itemView.findViewById<LinearLayout>(R.id.ll_fllow).scaleX = 1f
                itemView.findViewById<LinearLayout>(R.id.ll_fllow).scaleY = 1f

            }
            itemView.findViewById<LinearLayout>(R.id.ll_fllow).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.ll_fllow).isActivated = false
            itemView.findViewById<ImageView>(R.id.iv_follow).isActivated = false
            itemView.findViewById<TextView>(R.id.tv_follow).isActivated = false
        }
    }

    /**
     * Draws up to ten overlapping 20dp avatars, each shifted left by 5dp. The Z translation
     * decreases with the index, so earlier avatars sit on top.
     */
    private fun applyStarPhotos(item: PetCircleFeedListRecord) {
        itemView.findViewById<LinearLayout>(R.id.layoutStarPhotos).removeAllViews()

        // Old avatars are cleared first, so a recycled row never stacks duplicates.
        val context = itemView.context ?: return
        val width = dip2px(context, 20.0)
        val offsets = dip2px(context, 5.0)

        for (i in 0 until Math.min(10, item.feedPreferList?.size ?: 0)) {
            // A null entry is skipped but still uses up one of the ten slots.
            val entity = item.feedPreferList?.get(i) ?: continue

            val photo = RoundedImageView(context)
            photo.layoutParams = LinearLayout.LayoutParams(width, width).apply {
                if (i != 0) leftMargin = -offsets
            }
            photo.borderColor = Color.WHITE
            photo.borderWidth = 1.0f
            photo.cornerRadius = width.toFloat()
            photo.translationZ = -i.toFloat()
            val icon = entity.avatar
            if (icon == null) photo.setImageResource(R.drawable.pet_circle_default_photo) else
                Glide
                    .with(context)
                    .load(icon)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.pet_circle_default_photo)
                    .error(R.drawable.pet_circle_default_photo)
                    .into(photo)

            itemView.findViewById<LinearLayout>(R.id.layoutStarPhotos).addView(photo)
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 5dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    protected fun dip2px(context: Context, dpValue: Double): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5).toInt()
    }

    /**
     * The fallback event is sent only when a trace manager exists and returns false. Types 5 and 6
     * share one "from" value, and other types send "".
     */
    private fun clickCommentTrack(item: PetCircleFeedListRecord) {
        val tracked = PetRecTraceManager.getRecTraceManager(getAdSource())?.clickTopicTypeTrack("miaowa_app_topicpage_content_click_comment", item.id, mBelongTopIdId, circleType)
        if (tracked == false) {
            val from = when (circleType) {
                5 -> "miaowa_app_friends"
                6 -> "miaowa_app_friends"
                7 -> "app_miaowa_mine"
                else -> ""
            }
            val map = HashMap<String, String>()
            map["businessId"] = item.id.toString()
            map["myq_cli_source"] = getCliSource()
            map["from"] = from
            PetCircleHomeUbt.Click.commentClick(map)
        }
    }

    /**
     * A selected icon means the post is already liked, so the tap is reported as "cancel";
     * otherwise it is "success". The fallback exists only for types 5 and 6.
     */
    private fun likeTrack(item: PetCircleFeedListRecord, view: View) {
        val tracked = PetRecTraceManager.getRecTraceManager(getAdSource())?.clickTopicTypeTrack("miaowa_app_topicpage_content_click_thumbsup", item.id, mBelongTopIdId, circleType)
        if (tracked == false) {
           val view =  if (view.isSelected) "cancel" else "success"
            if (circleType == 5) {
                val map = HashMap<String, String>()
                map["businessId"] = item.id.toString()
                map["myq_cli_source"] = getCliSource()
                map["isLike"] = view
                PetCircleHomeUbt.Click.starClick(map)
            }else if(circleType == 6){
                PetUbt.trackClickHash(PetClickEvent("miaowa_app_followpage_click_thumbsup", "app_miaowa_frends_followpage_show"),
                    hashMapOf("businessId" to item.id.toString(), "isLike" to  view)
                )
            }
        }
    }

    /**
     * The like text view is shown only for a non-empty like list. It receives the ad source, the
     * feed id, the icon, the list and the count, with a null count becoming 0.
     */
    private fun applyLikeView(item: PetCircleFeedListRecord){
        val likeLsit = item.feedPreferList
        if (!likeLsit.isNullOrEmpty()) {
            val likeView = itemView.findViewById<LikeTextView>(R.id.tv_like_view)

            likeView.visibility = View.VISIBLE
            likeView.setAdSource(getAdSource())
            likeView.setFeedId(item.id)
            val likeIcon = ContextCompat.getDrawable(itemView.context, R.drawable.pet_circle_like_icon)
            likeView.setLikeInfo(likeIcon,item.feedPreferList,item.preferCount ?: 0)

        } else {
            itemView.findViewById<LikeTextView>(R.id.tv_like_view).visibility = View.GONE
        }
    }
}
