package com.pet.circle.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.ScreenUtils
import com.hello.pet.R
import com.hello.pet.support.ubt.PetRecTraceManager
import com.pet.circle.main.adapter.PetCircleAdapter
import com.pet.circle.main.adapter.PetCircleVideoViewHolder
import com.pet.circle.main.api.PetCircleApiService
import com.pet.circle.main.entity.PetCircleCancelFeedPreferRequest
import com.pet.circle.main.entity.PetCircleDeleteFeedRequest
import com.pet.circle.main.entity.PetCircleFeedListRecord
import com.pet.circle.main.entity.PetCircleFeedListRequest
import com.pet.circle.main.entity.PetCircleFeedListResp
import com.pet.circle.main.entity.PetCircleFeedPreferRequest
import com.pet.circle.main.entity.PetCircleFollowFeedListRequest
import com.pet.circle.main.entity.PetCircleFollowRequest
import com.pet.circle.main.entity.PetCircleRecommendListRequest
import com.pet.circle.main.entity.PetCircleRecord
import com.pet.circle.main.entity.PetCircleUnReadNumRequest
import com.pet.circle.main.entity.PetTopicFeedListRequest
import com.pet.circle.main.fragment.PetCircleCommentFragment
import com.pet.circle.main.fragment.PetCircleInputFragment
import com.pet.circle.main.ubt.PetCircleHomeUbt
import com.pet.circle.main.utils.PetCircleEvent
import com.pet.circle.main.utils.PetCircleUtils
import com.pet.circle.main.vm.PetCircleCommentPageViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * 猫友圈动态列表
 *
 * One feed of posts; [circleType] says which (PetCircleAdapter.CIRCLE_TYPE_*): 5 all posts with
 * the unread-message head, 6 posts of followed users with recommended users on top, 7 one user's
 * posts, 8 and 9 a topic's newest and hottest posts. Pull down reloads from the first page, the
 * footer loads the next page after the last post id. Likes, comments, follows and deletes go to
 * the server and patch the row in place.
 */
class PetCircleFragment : BaseFragment(), PetCircleUIListener {

    /**
     * Told of the list each time it changes, so a host can show its own empty state.
     */
    interface PetCircleCallBack {
        fun getCircleData(data: List<PetCircleRecord>?)
    }

    companion object {
        private const val PAGE_SIZE = 10

        /** The activity of the feed shown last; the rows' share action opens its dialogs on it. */
        private var activityRef: WeakReference<Activity>? = null

        @JvmStatic
        fun getActivity(): WeakReference<Activity>? = activityRef
    }

    internal val adapter = PetCircleAdapter(this)
    internal var inputFragment: PetCircleInputFragment? = null
    internal var mLayoutManager: LinearLayoutManager? = null
    internal var mStatusBarHeight = 0
    internal var mFollowRedNum = 0
    internal var circleType = PetCircleAdapter.CIRCLE_TYPE_ALL
    internal var mUserId = ""
    internal var mEnjoyTopicId: String? = null
    internal var petCircleCallBack: PetCircleCallBack? = null
    internal val viewModel by lazy {
        ViewModelProvider(this).get(PetCircleCommentPageViewModel::class.java)
    }

    private var mEnjoyTopic: String? = null
    private var pageHeight = 0
    private var curPage = 1
    private var lastUserFeedId: String? = null
    private val events = PetCircleEvent.PetCircleEventCollection()

    fun setUserId(userId: String) {
        mUserId = userId
        adapter.setTargetUserId(userId)
    }

    fun setCricleType(type: Int) {
        circleType = type
        adapter.setCricleType(type)
    }

    fun setCircleDataCallBack(callBack: PetCircleCallBack) {
        petCircleCallBack = callBack
    }

    fun setTopicId(topicId: String?) {
        mEnjoyTopicId = topicId
        adapter.setBelongTopId(topicId ?: "")
    }

    fun setEnjoyTopic(topic: String?) {
        mEnjoyTopic = topic
    }

    /** The height the topic page leaves for this list; the empty view fills it. */
    fun setPageHeight(height: Int) {
        pageHeight = height
        mRootView?.findViewById<View>(R.id.tv_topic_no_enjoy)?.let {
            it.layoutParams = it.layoutParams.apply { this.height = height }
        }
    }

    override fun getContentViewId(): Int = R.layout.pet_circle_fragment_layout

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        rootView ?: return
        activityRef = WeakReference(mActivity)
        mStatusBarHeight = ScreenUtils.getStatusBarHeight(mActivity)
        adapter.setImageMaxWidth(ScreenUtils.getScreenWidth(mActivity))
        adapter.setViewModel(viewModel)

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        mLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(PetCircleScrollListener())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val publish = mRootView?.findViewById<ImageView>(R.id.imagePublish) ?: return
                if (publish.visibility != View.VISIBLE) return
                // The publish button steps aside while the list moves and comes back two seconds
                // after it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lifecycleScope.launch { animatePublishImageAfterDelay() }
                } else {
                    translationAnimator(publish, false)
                }
            }
        })

        rootView.findViewById<SmartRefreshLayout>(R.id.refreshView)?.apply {
            setOnRefreshListener { refreshDataToTop() }
            setOnLoadMoreListener { loadData(false) }
        }

        rootView.findViewById<ImageView>(R.id.imagePublish)?.apply {
            visibility = if (circleType == PetCircleAdapter.CIRCLE_TYPE_ALL
                || circleType == PetCircleAdapter.CIRCLE_TYPE_FOLLOW
            ) View.VISIBLE else View.GONE
            setOnClickListener {
                PetCircleUIHelper.checkUserLogin(mActivity) {
                    val params = mutableMapOf<String, Any>()
                    params["path"] = "/pet/circle"
                    params[PetRecTraceManager.KEY_AD_SOURCE] =
                        PetCircleUtils.getAdSource(mActivity, circleType, mUserId)
                    PetCircleUIHelper.jumpPublishPostsPage(mActivity, params)
                }
            }
        }
        if (pageHeight > 0) {
            setPageHeight(pageHeight)
        }

        events.add(PetCircleEvent.listener(
            mActivity,
            arrayOf(
                PetCircleEvent.ACTION_COMMENT_DELETED,
                PetCircleEvent.ACTION_REFRESH_FOLLOW_STATUS,
                PetCircleEvent.ACTION_FEED_PUBLISH
            )
        ) { action, extras ->
            when (action) {
                PetCircleEvent.ACTION_COMMENT_DELETED ->
                    extras?.getString(PetCircleEvent.KEY_COMMENT_ID)?.let {
                        adapter.deleteComment(it)
                    }
                PetCircleEvent.ACTION_REFRESH_FOLLOW_STATUS ->
                    extras?.getString("userId")?.let {
                        adapter.notifyFollowStatusChange(it, extras.getBoolean("followFlag"))
                    }
                PetCircleEvent.ACTION_FEED_PUBLISH -> refreshDataToTop()
            }
        })

        showLoading()
        loadData(true)
    }

    override fun onResume() {
        super.onResume()
        activityRef = WeakReference(mActivity)
        adapter.start()
    }

    override fun onPause() {
        super.onPause()
        adapter.stop()
        playerPause()
    }

    override fun onDestroyView() {
        events.releaseAll()
        super.onDestroyView()
    }

    /** Pauses the feed video that is playing. */
    fun playerPause() {
        PetCircleVideoViewHolder.getCurPlayer()?.pause()
    }

    /** Scrolls to the top and loads the first page again. */
    fun refreshDataToTop() {
        mRootView?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
        loadData(true)
    }

    /** A second tap on the tab: back to the top and reload. */
    fun toToprefreshData() {
        refreshDataToTop()
    }

    /**
     * Loads the first page when [refresh] is true, else the page after [lastUserFeedId]. Only a
     * successful answer changes the list; a failed one keeps the rows and tells the user.
     */
    private fun loadData(refresh: Boolean) {
        val page = if (refresh) 1 else curPage + 1
        val lastId = if (refresh) null else lastUserFeedId
        lifecycleScope.launch {
            val service = PetCircleApiService.instance()
            val userId = context?.let { PetCircleUtils.userId(it) }
            val response = when (circleType) {
                PetCircleAdapter.CIRCLE_TYPE_FOLLOW -> service.getFollowFeedList(
                    PetCircleFollowFeedListRequest(
                        PetCircleUtils.userToken(), page, PAGE_SIZE, null, lastId
                    )
                ).await()
                PetCircleAdapter.CIRCLE_TYPE_TOPIC_NEW, PetCircleAdapter.CIRCLE_TYPE_TOPIC_HOT ->
                    service.getTopicFeedList(
                        PetTopicFeedListRequest(
                            userId, mEnjoyTopicId,
                            if (circleType == PetCircleAdapter.CIRCLE_TYPE_TOPIC_NEW) 1 else 2,
                            PAGE_SIZE, lastId
                        )
                    ).await()
                PetCircleAdapter.CIRCLE_TYPE_MY_tab -> service.getFeedList(
                    PetCircleFeedListRequest(mUserId, userId, page, PAGE_SIZE, null, lastId)
                ).await()
                else -> service.getFeedList(
                    PetCircleFeedListRequest(null, userId, page, PAGE_SIZE, null, lastId)
                ).await()
            }
            if (response.isSuccess) {
                showPage(refresh, page, response.data)
            } else {
                toast(response.msg ?: "网络开小差，请稍后再试")
            }
            mRootView?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.apply {
                finishRefresh()
                finishLoadMore()
            }
            hideLoadingAfterRefresh()
            if (refresh) {
                loadHeadData()
            }
        }
    }

    private fun showPage(refresh: Boolean, page: Int, data: PetCircleFeedListResp?) {
        val records = data?.records ?: arrayListOf()
        curPage = page
        lastUserFeedId = data?.page?.lastId
            ?: (records.lastOrNull()?.detail as? PetCircleFeedListRecord)?.id
        if (refresh) {
            adapter.replace(records)
        } else {
            adapter.appendData(records)
        }
        mRootView?.findViewById<SmartRefreshLayout>(R.id.refreshView)
            ?.setNoMoreData(data?.page?.hasNext == 0 || records.isEmpty())
        petCircleCallBack?.getCircleData(adapter.getDataList())
        showTopicNoEnjoy(adapter.getDataList())
    }

    /**
     * What sits above the posts: the unread messages count on the all-posts feed, new posts of
     * followed users and recommended users on the follow feed.
     */
    private suspend fun loadHeadData() {
        val service = PetCircleApiService.instance()
        when (circleType) {
            PetCircleAdapter.CIRCLE_TYPE_ALL -> {
                val response = service.getUnReadNumV2(PetCircleUnReadNumRequest()).await()
                if (response.isSuccess) {
                    adapter.setUnReadMsgNum(response.data?.number ?: 0)
                }
            }
            PetCircleAdapter.CIRCLE_TYPE_FOLLOW -> {
                val red = service.getFollowRedNum(PetCircleUnReadNumRequest()).await()
                mFollowRedNum = if (red.isSuccess) red.data?.number ?: 0 else 0
                if (mFollowRedNum > 0) {
                    showNewDynamicNotify(this)
                }
                val userId = context?.let { PetCircleUtils.userId(it) }
                val recommend = service.getRecommendList(
                    PetCircleRecommendListRequest(userId, 1, PAGE_SIZE)
                ).await()
                if (recommend.isSuccess) {
                    adapter.setRecommendList(
                        recommend.data?.records,
                        if (adapter.getDataList().isEmpty()) "你还没有关注的人，看看推荐的猫友吧" else "为你推荐"
                    )
                }
            }
        }
    }

    /** Slides the publish button back in ([show]) or mostly out past the screen's edge. */
    fun translationAnimator(view: View, show: Boolean) {
        val target = if (show) 0f else view.width * 0.6f
        if (view.translationX == target) return
        ObjectAnimator.ofFloat(view, "translationX", view.translationX, target)
            .setDuration(300)
            .start()
    }

    /** Drops the new-posts notice in from the top, or lifts it out and hides it. */
    fun showNotifyView(view: LinearLayout, show: Boolean) {
        val height = view.height.toFloat()
        if (show) {
            val animator = ObjectAnimator.ofFloat(view, "translationY", -height, 0f)
            animator.addListener(NotifyAnimatorListener(view, animator))
            animator.setDuration(300).start()
        } else {
            val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -height)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
            animator.setDuration(300).start()
        }
    }

    /** On a topic's lists an empty list shows that nobody has joined the topic yet. */
    fun showTopicNoEnjoy(list: List<PetCircleRecord>) {
        val isTopic = circleType == PetCircleAdapter.CIRCLE_TYPE_TOPIC_NEW
                || circleType == PetCircleAdapter.CIRCLE_TYPE_TOPIC_HOT
        mRootView?.findViewById<TextView>(R.id.tv_topic_no_enjoy)?.visibility =
            if (isTopic && list.isEmpty()) View.VISIBLE else View.GONE
    }

    fun circleLikeTrackClick(likeOrNot: String, likeId: String, dynamicId: String) {
        val ctx = context ?: return
        PetRecTraceManager.getRecTraceManager(PetCircleUtils.getAdSource(ctx, circleType, mUserId))
            ?.circleLikeTrackClick(likeOrNot, likeId, dynamicId)
    }

    /**
     * Tracks a submitted comment outside the topic pages; [type] tells a comment on the post
     * ("comment_post") from a reply ("comment_others").
     */
    fun clickTrack(type: String, postsId: String) {
        val map = HashMap<String, String>()
        map["businessId"] = postsId
        map["commentsAttachType"] = type
        map["from"] = PetCircleUtils.getFrom(circleType)
        PetCircleHomeUbt.Click.commentClick(map)
    }

    override fun starPosts(postsId: String?, postsUserId: String?, position: Int) {
        PetCircleUIHelper.checkUserLogin(mActivity) {
            lifecycleScope.launch {
                val response = PetCircleApiService.instance()
                    .createFeedPrefer(PetCircleFeedPreferRequest(postsId, postsUserId)).await()
                StarPostsCallback(this@PetCircleFragment, postsId, position)
                    .invoke(response.isSuccess, response.msg, response.data)
            }
        }
    }

    override fun unStarPosts(postsId: String?, postsUserId: String?, position: Int) {
        PetCircleUIHelper.checkUserLogin(mActivity) {
            lifecycleScope.launch {
                val response = PetCircleApiService.instance()
                    .cancelFeedPrefer(PetCircleCancelFeedPreferRequest(postsId, postsUserId)).await()
                PetCircleUnStarPostsCallback(this@PetCircleFragment, postsId ?: "", position)
                    .invoke(response.isSuccess, response.msg, response.data ?: emptyList())
            }
        }
    }

    override fun showCommentInput(
        position: Int, childPosition: Int?, postsId: String?, postsUserId: String?, commentType: Int,
        replyUserId: String?, replyCommentId: String?, originCommentId: String?, replyUserName: String?
    ) {
        PetCircleUIHelper.checkUserLogin(mActivity, CommentInputAction(
            replyUserName, commentType, this, postsUserId, postsId, replyUserId,
            replyCommentId, originCommentId, position, childPosition
        ))
    }

    override fun showMoreCommentView(record: PetCircleFeedListRecord, position: Int) {
        val ctx = context ?: return
        val extMap = mutableMapOf<String, Any>()
        extMap[PetCircleCommentFragment.KEY_AD_SOURCE] =
            PetCircleUtils.getAdSource(ctx, circleType, mUserId)
        extMap[PetCircleCommentFragment.TARGET_USER_ID] = mUserId
        PetCircleCommentFragment.show(
            childFragmentManager, record.commentCount ?: 0L, record.id ?: "", circleType,
            mEnjoyTopicId ?: "", extMap, CommentCountIncrement(record, this, position)
        )
    }

    override fun follow(
        userId: String, followUserId: String, type: Int, position: Int,
        callBack: (Int, () -> Unit) -> Unit
    ) {
        PetCircleUIHelper.checkUserLogin(mActivity) {
            lifecycleScope.launch {
                val response = PetCircleApiService.instance()
                    .follow(PetCircleFollowRequest(userId, followUserId, type.toString())).await()
                followCallback(type, followUserId, callBack)
                    .invoke(response.isSuccess, response.msg, response.data ?: Unit)
            }
        }
    }

    override fun deletePosts(postsId: String?, position: Int) {
        lifecycleScope.launch {
            val response = PetCircleApiService.instance()
                .deleteFeed(PetCircleDeleteFeedRequest(postsId)).await()
            postDeleteCallback(position).invoke(response.isSuccess, response.msg)
        }
    }

    override fun deleteComment(postsId: String?, postsUserId: String?, commentId: String?, commentType: Int) {
        val callback = deleteCommentCallback(commentId ?: "")
        viewModel.deleteComment(postsId, postsUserId, commentType, commentId) { success, message ->
            if (!success) {
                toast(message ?: "网络开小差，请稍后再试")
            }
            callback.invoke(success)
        }
    }

    override fun preViewVideo(position: Int, videoUrl: String, postId: String) {
        val ctx = context ?: return
        playerPause()
        PetCircleUIHelper.preViewVideo(ctx, videoUrl, postId, circleType)
    }

    override fun onUnReadMsgClickListener(unReadMsgNum: Int) {
        val ctx = context ?: return
        PetCircleUIHelper.jumpUnReadMessageMPassPage(ctx)
        PetCircleUIHelper.cleanUnReadMsgRedPoint()
        adapter.setUnReadMsgNum(0)
    }
}
