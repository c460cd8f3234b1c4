/*
 * Shows one post's comments in a bottom-sheet dialog, pages through them with a view model, and
 * lets the user post, reply to and delete comments. show() puts the post data into the arguments
 * bundle, and onViewCreated reads it back to build the list and request the first page. The
 * adapter calls back into the listener methods showCommentInput, deleteComment and
 * loadMoreComment. Those methods go through the view model and then update the adapter and
 * commentCount, whose setter keeps the title in sync. The loading indicator uses the host
 * BaseActivity when there is one, and otherwise a dialog owned by this fragment.
 */
package com.pet.circle.main.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.security.widget.getScreenHeight
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.HMUILoadingDialog
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.vehicle.ui.utils.dp
import com.pet.circle.main.PetCircleCommentPageUIListener
import com.pet.circle.main.adapter.PetCircleCommentAdapter
import com.pet.circle.main.entity.PetCircleCreateFeedCommentRequest
import com.pet.circle.main.entity.PetCircleFeedCommentEntity
import com.pet.circle.main.entity.PetCircleQueryFeedCommentRecord
import com.pet.circle.main.utils.PetCircleEvent
import com.pet.circle.main.utils.PetCircleUtils
import com.pet.circle.main.vm.PetCircleCommentPageViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/**
 * Implements DialogInterface so the fragment itself can be passed to onDismiss when a downward
 * fling closes the sheet; cancel() is then needed to satisfy that interface.
 */
class PetCircleCommentFragment : DialogFragment(), DialogInterface, PetCircleCommentPageUIListener {

    // 依附的 Activity
    private var mActivity: Activity? = null

    /**
     * Used only when the host is not a BaseActivity; it is rebuilt whenever it is null or not
     * showing.
     */
    private var loadingDialog: HMUILoadingDialog? = null

    private var adSource: String? = null
    /**
     * Held only as a field and never put in the bundle, so it is set through setCommentCallBack
     * after show().
     */
    private var commentCallBack: () -> Unit = { }

    // 圈子类型
    private var circleType: Int? = null
    private var mEnjoyTopicId: String? = null

    companion object {
        private const val KEY_ID = "key_id"
        private const val KEY_COUNT = "key_count"
        const val KEY_AD_SOURCE = "key_ad_source"
        const val TARGET_USER_ID = "target_user_id"
        const val CIRCLE_TYPE = "circle_type"
        const val TOPIC_ID = "topic_id"
        /**
         * The comment count, post id, circle type and topic id go into the arguments; an absent
         * KEY_AD_SOURCE or TARGET_USER_ID entry is stored as the text "null", because toString is
         * called on the nullable map value.
         */
        fun show(
            fragmentManager: FragmentManager,
            commentCount: Long,
            postsId: String,
            circleType: Int,
            topicId: String,
            extMap: MutableMap<String, Any> = mutableMapOf(),
            function: (() -> Unit)
        ): PetCircleCommentFragment {

            val fragment = PetCircleCommentFragment()
            val bundle = Bundle()
            bundle.putString(KEY_ID, postsId)
            bundle.putLong(KEY_COUNT, commentCount)
            bundle.putString(KEY_AD_SOURCE, extMap[KEY_AD_SOURCE].toString())
            bundle.putString(TARGET_USER_ID, extMap[TARGET_USER_ID].toString())
            bundle.putInt(CIRCLE_TYPE, circleType)
            bundle.putString(TOPIC_ID, topicId)
            fragment.arguments = bundle
            fragment.show(fragmentManager, "PetCircleCommentFragment")
            // Set after show() has only queued the transaction, so the callback is in place before
            // any comment can be submitted.
            fragment.setCommentCallBack(function)
            return fragment
        }
    }


    /**
     * Scoped to this fragment, so paging state lives as long as the dialog does.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(PetCircleCommentPageViewModel::class.java)
    }
    internal var adapter: PetCircleCommentAdapter? = null
    /**
     * The setter rewrites the title, but only once rootView is assigned; before that the value is
     * stored silently.
     */
    internal var commentCount: Long = 0L
        set(value) {
            field = value
            rootView?.findViewById<TextView>(R.id.tvTitle)?.text = "评论(${value})条"
        }
    internal var inputFragment: PetCircleInputFragment? = null

    private var rootView: View? = null

    /**
     * Obtained on the first touch of a gesture and recycled on up or cancel, so each gesture
     * measures its own velocity.
     */
    private var velocityTracker: VelocityTracker? = null

    fun setCommentCallBack(commentCallBack: () -> Unit) {
        this.commentCallBack = commentCallBack
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pet_circle_comment_fragment_layout, container, false)
    }

    override fun onStart() {
        super.onStart()
        setStyle(STYLE_NORMAL, R.style.PetCircleBottomDialog)  //修改dialog 的样式
        // The sheet fills the screen width and the screen height minus 100.dp(), and is pinned to
        // the bottom.
        val height = getScreenHeight() - 100.dp()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.pet_circle_bg_fragment_comment)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        rootView.findViewById<ImageView>(R.id.imageClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
        val postsId = arguments?.getString(KEY_ID)
        commentCount = arguments?.getLong(KEY_COUNT) ?: 0

        adSource = arguments?.getString(KEY_AD_SOURCE)
        circleType = arguments?.getInt(CIRCLE_TYPE)

        mEnjoyTopicId = arguments?.getString(TOPIC_ID)

        // Without a post id nothing can be loaded or commented on, so the dialog closes at once.
        if (TextUtils.isEmpty(postsId)) {
            dismissAllowingStateLoss()
            return
        }

        // Repeats the check so postsId is smart-cast to non-null for the code below.
        postsId ?: return
        this.rootView = rootView
        // Self-assignment re-runs the setter now that rootView is set; the assignment above ran
        // while rootView was still null, so the title stayed unset.
        commentCount = commentCount
        rootView.findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false)
        adapter = PetCircleCommentAdapter(postsId, this)
        rootView.findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = adapter

        // Each pull on the footer asks the view model for the next page; the results arrive
        // through listDataLiveData.
        rootView.findViewById<SmartRefreshLayout>(R.id.refreshView)
            .setOnLoadMoreListener {
                viewModel.loadMore(PetCircleUtils.userId(rootView.context), postsId)
            }
        rootView.findViewById<SmartRefreshLayout>(R.id.refreshView)
            .setRefreshFooter(ClassicsFooter(activity))
        initObserver(rootView)
        initListener(rootView)
        // The first page uses the same loadMore call as later pages.
        viewModel.loadMore(PetCircleUtils.userId(rootView.context), postsId)
    }

    /**
     * Treats a fast downward swipe made while the list is already at its top as a request to close
     * the sheet.
     */
    private fun initListener(rootView: View) {
        this.rootView?.findViewById<RecyclerView>(R.id.recyclerView)?.setOnTouchListener { _, event ->
            val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
            // 添加运动事件
            tracker.addMovement(event)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                }
                MotionEvent.ACTION_MOVE -> {
                    // Units of 1000 give pixels per second; a positive yVelocity means the finger
                    // is moving down.
                    tracker.computeCurrentVelocity(1000)
                    if (tracker.yVelocity >= 4000f) {
                        // canScrollVertically(-1) is false only when the list cannot scroll
                        // further up, so a fling in mid-list still scrolls normally.
                        if (!rootView.findViewById<RecyclerView>(R.id.recyclerView)
                                .canScrollVertically(-1)) {
                            onDismiss(this)
                        }
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    tracker.recycle()
                    velocityTracker = null
                }
            }
            // Returning false leaves the event to the RecyclerView, so normal scrolling continues.
            false
        }
    }

    private fun initObserver(rootView: View) {
        // Turns footer paging off when the view model reports no further pages.
        viewModel.enableLoadMoreLiveData.observe(this) {
            rootView.findViewById<SmartRefreshLayout>(R.id.refreshView)
                .setEnableLoadMore(it)
        }
        viewModel.listDataLiveData.observe(this) {
            // Avatars of each comment and of its inline replies are fetched ahead of time so rows
            // bind with warm images.
            it.second?.records?.forEach { comment ->
                preLoadImage(PetCircleUtils.convertPreUserAvatar(comment.avatar))
                comment.commentReplyList?.forEach { reply ->
                    preLoadImage(PetCircleUtils.convertPreUserAvatar(reply.avatar))
                }
            }
            val datas = it.second?.records
            // Appends rather than replaces, because every emission carries only the newest page.
            adapter?.append(datas)
            // Stops the footer spinner started by the load-more pull.
            rootView.findViewById<SmartRefreshLayout>(R.id.refreshView)
                .finishLoadMore()
        }
    }

    /**
     * Opens the input dialog for a new comment or a reply; the adapter supplies the ids and the
     * successCallback that inserts the created comment.
     */
    override fun showCommentInput(postsId: String?,
                                  postsUserId: String?,
                                  commentType: Int,
                                  replyUserId: String?, replyCommentId: String?,
                                  originCommentId: String?,
                                  replyUserName: String?,
                                  successCallback: ((PetCircleFeedCommentEntity) -> Unit)) {
        activity ?: return

        // 评论点击埋点
        val recTraceManager = PetRecTraceManager.getRecTraceManager(adSource)
        // A null id reaches the tracker as the text "null".
        recTraceManager?.circleCommentTrackClick(replyCommentId.toString(), postsId.toString())

        // 提示语设置
        val loadingText = if (!replyUserName.isNullOrEmpty() && commentType == 5) {
            "回复 @${replyUserName}："
        } else {
            "说点什么..."
        }
        //事件绑定
        val pCF = PetCircleInputFragment(loadingText, object : PetCircleInputFragment.Companion.OnPublishListener {
            override fun onPublish(content: String) {
                // The publish may fire after the fragment has detached, so nothing is sent then.
                if (activity == null) return

                // 评论提交埋点
                PetRecTraceManager.getRecTraceManager(adSource)?.clickTopicTypeTrack(
                    "miaowa_app_topicpage_content_comment_submit",
                    postsId,
                    mEnjoyTopicId,
                    circleType ?: 0
                )

                showLoading(getString(R.string.loading_msg))
                viewModel.createComment(
                    PetCircleCreateFeedCommentRequest(
                        commentType = commentType,
                        feedUserId = postsUserId,
                        userFeedId = postsId,
                        content = content,
                        replyCommentId = replyCommentId,
                        originCommentId = originCommentId,
                        replyUserId = replyUserId
                    )
                ) { success, errorMsg, commentEntity ->
                    if (activity == null) {
                        hideLoading()
                        return@createComment
                    }

                    // On success the adapter is updated first, then the outer callback runs, then
                    // the input dialog closes; the count rises by one and the setter refreshes the
                    // title.
                    if (success && commentEntity != null) {
                        activity?.let { it ->
                            HMUIToast.toast(it, "回复成功")
                        }
                        successCallback(commentEntity)
                        commentCallBack()
                        // 关闭输入弹窗
                        inputFragment?.dismissAllowingStateLoss()
                        inputFragment = null
                        // 评论数加一
                        commentCount += 1
                    } else {
                        activity?.let { it ->
                            HMUIToast.toast(it, errorMsg ?: "网络开小差，请稍后再试")
                        }
                    }
                    hideLoading()
                }
            }

            override fun onShowInputView(top: Int) {

            }
        })
        inputFragment = pCF
        // Attached through childFragmentManager so the input dialog belongs to this fragment.
        pCF.show(childFragmentManager, PetCircleInputFragment::class.java.simpleName)
    }

    /**
     * Asks for confirmation, and only after a successful server delete lowers the count and
     * broadcasts the deletion.
     */
    override fun deleteComment(position: Int?,
                               postsId: String?, postsUserId: String?, commentId: String?, commentType: Int,
                               successAction: (() -> Unit))
    {
        activity ?: return
        HMUIDialogHelper.Builder02(activity!!).setMessage("删除确认").setTitle("确定删除这条内容吗 ?")
            .setButton(IDialogContentProvider.ButtonParams().apply {
                text = "取消"
                type = 1
            })
            .setButton(IDialogContentProvider.ButtonParams().apply {
                text = "确定"
                clickListener = View.OnClickListener {
                    viewModel.deleteComment(postsId, postsUserId, commentType, commentId) { success, errorMsg ->
                        if (success) {
                            // Elvis binds tighter than <, so this reads as (position ?: 0) < size;
                            // a null position falls back to row 0.
                            if (position ?: 0 < (adapter?.dataList?.size ?: 0)) {
                                val comment = adapter?.dataList?.get(position ?: 0)
                                // A comment goes together with its replies: removing a row whose
                                // commentReplyCount is 3 lowers the count by 4.
                                commentCount -= (1 + (comment?.commentReplyCount ?: 0))
                            }
                            (this@PetCircleCommentFragment.activity ?: mActivity)?.let {
                                PetCircleEvent.notifyCommentDeleted(it, commentId)
                            }
                            successAction()
                        } else {
                            this@PetCircleCommentFragment.activity?.let {
                                HMUIToast.toast(it, errorMsg ?: "网络开小差，请稍后再试")
                            }
                        }
                    }
                }
            })
            .create().show()

    }

    override fun cancel() {
    }

    /**
     * Loads into Glide's cache only, without a target view; null or empty URLs are skipped.
     */
    private fun preLoadImage(imageUrl: String?) {
        if (imageUrl?.isNotEmpty() == true) {
            Glide.with(activity).load(imageUrl).preload()
        }
    }

    /**
     * Fetches one page of replies under a top-level comment and applies it to the row at position.
     */
    override fun loadMoreComment(originalCommentId: String?, curPage: Int, position: Int) {
        activity ?: return
        viewModel.loadMoreComment(PetCircleUtils.userId(activity!!), originalCommentId, curPage) { isSuccess, result ->
            if (isSuccess) {
                if (result?.records != null) {
                    // The lambda is handed over as the change payload for that row: page 1
                    // replaces the reply list and later pages append to it.
                    adapter?.notifyItemChanged(position, { originComment: PetCircleQueryFeedCommentRecord ->
                        val commentList = ArrayList<PetCircleFeedCommentEntity>()
                        commentList.addAll(result.records!!)
                        if (curPage != 1) {
                            originComment.commentReplyList?.addAll(commentList)
                        } else {
                            originComment.commentReplyList = commentList
                        }
                        adapter?.setViewHolderCurPage(position, result.page?.curPage ?: 0)
                        // Reads as (curPage ?: 0) >= (pages ?: 0). Page 3 of 3 sets the reply
                        // count to 0; a missing page object compares 0 >= 0, which also sets it to
                        // 0.
                        if (result.page?.curPage ?: 0 >= result.page?.pages ?: 0) {
                            originComment.commentReplyCount = 0
                        }
                    })
                }
            }
        }
    }

    private val baseActivity: Activity?
        get() {
            return mActivity
        }

    /**
     * Counts as finished when no Activity was attached, so loading never starts without a host.
     */
    private fun isActivityFinish(): Boolean {
        val contextActivity = baseActivity ?: return true
        return contextActivity.isFinishing
    }

    /**
     * A BaseActivity host shows its own loader; otherwise a cancelable dialog is built unless one
     * is already showing.
     */
    fun showLoading(msg: String) {
        if (isActivityFinish()) return

        //避免parent的context为null时异常
        val context = baseActivity ?: return

        val contextActivity = mActivity
        if (contextActivity is BaseActivity) {
            contextActivity.showLoading(msg)
            return
        }

        //赋值检查
        if (loadingDialog == null || !loadingDialog!!.isShowing) {
            val builder = HMUILoadingDialog.Builder(context)
            builder.tipWord = msg
            loadingDialog = builder.build()
            loadingDialog?.setCanceledOnTouchOutside(true)
            loadingDialog?.setCancelable(true)
        }

        loadingDialog?.show()

    }

    /**
     * Mirrors showLoading: the host loader is hidden when the host is a BaseActivity, otherwise
     * the own dialog is dismissed and released.
     */
    fun hideLoading() {
        val contextActivity = mActivity
        if (contextActivity is BaseActivity) {
            contextActivity.hideLoading()
            return
        }

        if (loadingDialog != null && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // Applies the bottom-sheet style once more after the dialog transaction is queued,
        // matching the call in onStart.
        setStyle(STYLE_NORMAL, R.style.PetCircleBottomDialog)
    }

}
