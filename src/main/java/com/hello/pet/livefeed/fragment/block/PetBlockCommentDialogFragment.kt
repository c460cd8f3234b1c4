/*
 * Shows a bottom-anchored dialog that lists the comments of one post, with paging, posting,
 * replying and deleting. The companion showDialog packs post id, author id, comment count, height
 * and ad source into the arguments. onViewCreated reads them, wires a RecyclerView adapter that
 * calls back into this fragment through PetBlockCommentDialogUIListener, and asks the view model
 * for the first page. Pages come back through LiveData observers that fill the adapter, while
 * create and delete results adjust a locally held count and notify the host's
 * DialogCommentListener.
 */
package com.hello.pet.livefeed.fragment.block

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.hello.pet.livefeed.adapter.PetBlockCommentDialogAdapter
import com.hello.pet.livefeed.repo.model.PetBlockCommentDialogViewModel
import com.hello.pet.livefeed.repo.response.PetBlockCreateFeedCommentRequest
import com.hello.pet.livefeed.repo.response.PetBlockFeedCommentEntity
import com.hello.pet.livefeed.utils.PetBlockEvent
import com.hello.pet.livefeed.utils.PetBlockUtils
import com.hello.pet.livefeed.widget.PetBlockCommentDialogUIListener
import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.HMUILoadingDialog
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.utils.getStatusBarHeight
import com.cytavel.vehicle.ui.utils.dp2px
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/**
 * Fragment for petblock feed comment view
 */
class PetBlockCommentDialogFragment : DialogFragment(), PetBlockCommentDialogUIListener,
    DialogInterface {

    private var rootView: View? = null

    /**
     * Filled from the arguments in onViewCreated; becomes null if there are no arguments. After
     * that it is only changed locally, +1 per posted comment or reply and -1 per delete, and never
     * re-read from the server.
     */
    private var commentCount: Long? = 0L

    private var adapter: PetBlockCommentDialogAdapter? = null

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so
     * paging state such as curPage lives in the view model rather than here.
     */
    private val viewModel: PetBlockCommentDialogViewModel by lazy {
        ViewModelProvider(this).get(PetBlockCommentDialogViewModel::class.java)
    }

    /**
     * Captured in onAttach and used for the status bar height, the adapter, the finishing check
     * and the loading UI.
     */
    private var hostActivity: Activity? = null

    private var loadingDialog: HMUILoadingDialog? = null

    private var adSource: String? = null

    /**
     * Kept so the createComment callback can dismiss the input sheet after a successful post.
     */
    private var inputFragment: PetBlockInputFragment? = null

    private var postsId: String? = null

    private var sendUserId: String? = null

    private var listener: DialogCommentListener? = null

    /**
     * Obtained on the first touch of a gesture and recycled and cleared when the gesture ends.
     */
    private var velocityTracker: VelocityTracker? = null

    fun setListener(listener: DialogCommentListener) {
        this.listener = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style must be set here, before the dialog is created, for the no-title bottom style to
        // apply.
        setStyle(STYLE_NO_TITLE, R.style.PetBlockBottomDialog)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        hostActivity = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.pet_block_comment_fragment_layout, container, false)
    }

    protected fun getAdSource() = adSource

    protected fun setAdSource(adSource: String?) {
        this.adSource = adSource
    }

    override fun onStart() {
        super.onStart()
        val statusBarHeight = hostActivity?.let { getStatusBarHeight(it) } ?: 0
        // Default height is the screen minus 203dp minus the status bar; for example 2340 px
        // screen, 609 px for 203dp at density 3 and a 72 px status bar give 1659 px.
        val scrollHeight = ScreenUtils.getScreenHeight() - dp2px(203) - statusBarHeight
        var dialogHeight: Int
        val navBarHeight: Int =
            context?.let {
                PetBlockUtils.getNavigationBarHeight(it)
            } ?: 0
        // A height passed in the arguments wins; the computed value is used only when the key is
        // absent.
        dialogHeight = arguments?.getInt(KEY_DIALOG_HEIGHT, scrollHeight) ?: scrollHeight
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Window height is the requested height plus the navigation bar height, e.g. 1659 + 126 =
        // 1785 px, full width and pinned to the bottom by the gravity above.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dialogHeight + navBarHeight,
        )
        dialog?.window?.setBackgroundDrawableResource(R.drawable.pet_block_pic_save_dialog_bg)
        // Dim amount 0 leaves the screen behind the dialog undarkened.
        dialog?.window?.setDimAmount(0F)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.imageClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
        postsId = arguments?.getString(KEY_ID)
        commentCount = arguments?.getLong(KEY_COUNT)
        sendUserId = arguments?.getString(KEY_SEND_USER_ID)
        setAdSource(arguments?.getString(PetRecTraceManager.KEY_AD_SOURCE))
        val commentTrace = PetRecTraceManager.getRecTraceManager(adSource)
        // The exposure trace fires before the id check, so it is sent with an empty id even when
        // the dialog closes right away.
        commentTrace?.homePageCommentExpose(postsId ?: "")

        // Without a post id nothing can be loaded, so the dialog closes before any list setup.
        if (TextUtils.isEmpty(postsId)) {
            dismissAllowingStateLoss()
            return
        }
        // Re-binds the checked id as a non-null local for the adapter and load calls below.
        val id = postsId ?: return

        // rootView must be set before updateCommentCount, which writes the title through it.
        rootView = view
        updateCommentCount(commentCount)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)

        // The adapter receives the post id and this fragment as its UI listener, which is how
        // deleteComment, loadMoreComment and showCommentInput get called from rows.
        val ad = PetBlockCommentDialogAdapter(id, this@PetBlockCommentDialogFragment).also {
            adapter = it
        }
        ad.activity = hostActivity
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = ad

        // Scrolling to the footer requests the next page; which page is held by the view model.
        view.findViewById<SmartRefreshLayout>(R.id.refreshView).setOnLoadMoreListener { _ ->
            viewModel.loadMore(PetBlockUtils.getMiaowaId(view.context), id)
        }
        view.findViewById<SmartRefreshLayout>(R.id.refreshView)
            .setRefreshFooter(ClassicsFooter(activity))

        // Observers and listeners are registered before the initial load so its result is not
        // missed.
        observeData(view)
        setupListeners(view)

        // Load initial data
        viewModel.loadMore(PetBlockUtils.getMiaowaId(view.context), id)
    }

    /**
     * Observe ViewModel LiveData
     */
    private fun observeData(view: View) {
        // Observe load more enabled state
        viewModel.enableLoadMoreLiveData.observe(this) { enable: Boolean ->
            view.findViewById<SmartRefreshLayout>(R.id.refreshView).setEnableLoadMore(enable)
        }

        // The list is cleared only when the view model reports curPage 1 when data arrives, so a
        // first page replaces the rows while later pages append.
        viewModel.listDataLiveData.observe(this) { data ->
            if (viewModel.curPage == 1) {
                adapter?.clear()
            }
            // map is used only for its side effect: each top-level comment's avatar and each
            // inline reply's avatar are preloaded into Glide's cache before the rows bind.
            data?.second?.records?.map { record ->
                loadAvatar(PetBlockUtils.getThumbnailUrl(record.avatar))
                record.commentReplyList?.map {
                    loadAvatar(PetBlockUtils.getThumbnailUrl(it.avatar))
                }
            }

            // Called even when there are no records, and finishLoadMore always runs so the footer
            // stops its loading state.
            adapter?.addRecords(data?.second?.records)
            view.findViewById<SmartRefreshLayout>(R.id.refreshView).finishLoadMore()
        }
    }

    /**
     * Load avatar image
     */
    private fun loadAvatar(url: String?) {
        // Empty or null thumbnail URLs are skipped rather than handed to Glide.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(activity)
                .load(url)
                .preload()
        }
    }

    /**
     * Update comment count display
     */
    private fun updateCommentCount(count: Long?) {
        // Stores the count and rewrites the title with it; used at setup and after each create or
        // delete.
        commentCount = count
        rootView?.findViewById<TextView>(R.id.tvTitle)?.text = "评论(${commentCount}条)"
    }

    /**
     * Setup click listeners
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners(view: View) {
        // Comment button click
        rootView?.findViewById<Button>(R.id.btn_comment)?.setOnClickListener {
            // Type 3 is sent for the bottom button, which has no reply target, while rows pass
            // their own type and reply fields.
            showCommentInput(
                postsId = postsId,
                postsUserId = sendUserId,
                commentType = 3,
                replyUserId = null,
                replyCommentId = null,
                originCommentId = null,
                replyUserName = null,
            ) {
                // After a successful post, curPage is reset to 0 and loading starts again, so the
                // list reloads from its start and the new comment appears.
                val ctx: Context = rootView?.context ?: return@showCommentInput
                viewModel.curPage = 0
                viewModel.loadMore(PetBlockUtils.getMiaowaId(ctx), postsId ?: "")
            }
        }

        // RecyclerView touch listener for swipe-to-dismiss
        rootView?.findViewById<RecyclerView>(R.id.recyclerView)?.setOnTouchListener { _, event ->
            val acceleration = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
            // Every event of the gesture is fed to the tracker so velocity reflects the whole
            // motion.
            acceleration.addMovement(event)

            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // On up or cancel the tracker is recycled and dropped, so the next gesture
                    // starts with a fresh one.
                    acceleration.recycle()
                    velocityTracker = null
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Units of 1000 give pixels per second; a downward speed of at least 4000
                    // px/s, with the list already at its top (canScrollVertically(-1) is false),
                    // goes to onDismiss, which also notifies the listener.
                    acceleration.computeCurrentVelocity(1000)
                    val velocityY = acceleration.yVelocity
                    if (velocityY >= 4000) {
                        val canScrollVertically =
                            view.findViewById<RecyclerView>(R.id.recyclerView)
                                .canScrollVertically(-1)
                        if (!canScrollVertically) {
                            onDismiss(this@PetBlockCommentDialogFragment)
                        }
                    }
                }
            }
            // Returning false lets the RecyclerView handle the event as usual
            false
        }
    }

    /**
     * Entry point from the adapter; nothing is deleted until the confirm button of the dialog is
     * pressed.
     */
    override fun deleteComment(
        postId: String?,
        sendUserId: String?,
        commentId: String?,
        commentType: Int,
        successCallback: () -> Unit
    ) {
        // Returns silently when the fragment is no longer attached to an activity.
        val ctx: Context = activity ?: return

        HMUIDialogHelper.Builder02(ctx)
            .setMessage("删除确认")
            .setTitle("确定删除这条内容吗 ?")
            .setButton(IDialogContentProvider.ButtonParams().apply {
                this.setText("取消")
                this.setType(1)
            })
            .setButton(IDialogContentProvider.ButtonParams().apply {
                this.setText("确定")
                this.setClickListener {
                    viewModel.deleteComment(
                        postsId = postId,
                        postsUserId = sendUserId,
                        commentType = commentType,
                        commentId = commentId,
                    ) { success, msg ->
                        if (success) {
                            // On success: send the delete event, let the adapter remove the row
                            // via successCallback, notify the host, then lower the count by one.
                            PetBlockEvent.sendCommentDeleted(ctx, commentId)
                            successCallback()
                            listener?.onCommentDeleted()
                            updateCommentCount((commentCount ?: 0L) - 1)
                        } else {
                            // Falls back to a generic network message when the server gives none.
                            HMUIToast.toast(ctx, msg ?: "网络开小差，请稍后再试")
                        }
                    }
                }
            })
            .create().show()
    }

    /**
     * Load more comments for a specific comment
     */
    override fun loadMoreComment(
        originalCommentId: String?,
        curPage: Int,
        position: Int
    ) {
        // Loads one page of replies for a single comment and merges it into the row at position.
        val currentActivity = activity
        val ctx: Context = currentActivity ?: return

        viewModel.loadMoreComment(
            userId = PetBlockUtils.getMiaowaId(ctx),
            originalCommentId = originalCommentId,
            curPage = curPage,
        ) { success, comments ->
            if (success && comments?.records != null) {
                // Page 1 replaces the item's reply list; any later page appends to it.
                adapter?.updateItemWith(position) {
                    val list: ArrayList<PetBlockFeedCommentEntity> = ArrayList()
                    list.addAll(comments.records!!)
                    if (curPage != 1) {
                        it.commentReplyList?.addAll(list)
                    } else {
                        it.commentReplyList = list
                    }
                    // The adapter is told which reply page this row is on, read from the
                    // response's page info.
                    val replyPageCurPage = comments.page?.curPage ?: 0
                    adapter?.setReplyState(position, replyPageCurPage)
                    val replyPagePages = comments.page?.pages ?: 0
                    // When the returned page is the last, e.g. curPage 3 of pages 3,
                    // commentReplyCount is set to 0; missing page info gives 0 >= 0, so it is also
                    // zeroed.
                    if (replyPageCurPage >= replyPagePages) {
                        it.commentReplyCount = 0
                    }
                }
            }
        }
    }

    private fun isActivityInvalid(): Boolean {
        // With no host activity this counts as invalid; otherwise it follows isFinishing.
        return hostActivity?.isFinishing ?: return true
    }


    /**
     * A BaseActivity host shows its own loading UI; for any other host this fragment keeps one
     * HMUILoadingDialog, reusing it while it is showing and otherwise building a new one.
     */
    fun showLoadingDialog(
        message: String,
    ) {
        if (isActivityInvalid()) return
        val activity = hostActivity ?: return
        if (activity is BaseActivity) {
            activity.showLoading(
                message
            )
            return
        }
        val loadingDialog = loadingDialog
        if (loadingDialog != null && loadingDialog.isShowing) {
            loadingDialog.show()
            return
        }
        val builder = HMUILoadingDialog.Builder(activity)
        builder.withTipWord(message)
        this@PetBlockCommentDialogFragment.loadingDialog = builder.build()
        // The built dialog can be cancelled by back or by touching outside it.
        this@PetBlockCommentDialogFragment.loadingDialog?.setCanceledOnTouchOutside(true)
        this@PetBlockCommentDialogFragment.loadingDialog?.setCancelable(true)
        this@PetBlockCommentDialogFragment.loadingDialog?.show()
    }

    fun hideLoadingDialog() {
        val hostActivity = this.hostActivity
        // Mirrors showLoadingDialog: a BaseActivity host hides its own loading UI.
        if (hostActivity is BaseActivity) {
            hostActivity.hideLoading()
            return
        }
        this.loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                // The reference is cleared only when the dialog was showing, so the next
                // showLoadingDialog builds a new one.
                this.loadingDialog = null
            }
        }
    }

    fun release() {
    }

    /**
     * Required by DialogInterface, but has no effect; closing goes through DialogFragment's
     * dismiss methods.
     */
    override fun cancel() {
    }

    /**
     * The host is told after the base class handles the dismiss, for both a normal close and the
     * fast-swipe path.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed(dialog)
    }

    /**
     * onShown is called right after the show transaction is committed, which runs asynchronously,
     * so the dialog view may not exist yet.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        listener?.onShown()
    }

    override fun showCommentInput(
        postsId: String?,
        postsUserId: String?,
        commentType: Int,
        replyUserId: String?,
        replyCommentId: String?,
        originCommentId: String?,
        replyUserName: String?,
        successCallback: (PetBlockFeedCommentEntity) -> Unit,
    ) {
        // Used by the bottom button and by rows; nothing opens if the fragment is detached.
        val ctx: Context = this.activity ?: return
        inputFragment = PetBlockInputFragment(
            // comment type 5 is a reply to another comment
            hintText = if (!TextUtils.isEmpty(replyUserName) && commentType == 5)
                "回复 @${replyUserName}："
            else "喵喵，说的什么…",
            publishListener = object : PetBlockInputFragment.Companion.OnPublishListener {
                override fun onTextSubmit(content: String) {
                    // Both the submit and its callback check the activity, so a detached fragment
                    // neither starts a request nor touches UI when one returns.
                    if (activity == null) return
                    showLoadingDialog(getString(R.string.loading_msg))
                    viewModel.createComment(
                        PetBlockCreateFeedCommentRequest(
                            commentType = commentType,
                            feedUserId = postsUserId,
                            userFeedId = postsId,
                            content = content,
                            replyUserId = replyUserId,
                            replyCommentId = replyCommentId,
                            originCommentId = originCommentId,
                        )
                    ) { success, errorMessage, comment ->
                        if (activity == null) return@createComment
                        // Type 5 is a reply: it gets its own toast and listener call, while other
                        // types also scroll the list to the top; both raise the count by one.
                        if (success && comment != null) {
                            if (commentType == 5) {
                                HMUIToast.toast(ctx, "回复成功")
                                listener?.onReplyPosted()
                            } else {
                                HMUIToast.toast(ctx, "评论成功")
                                listener?.onCommentPosted()
                                rootView?.findViewById<RecyclerView>(R.id.recyclerView)
                                    ?.smoothScrollToPosition(0)
                            }
                            updateCommentCount((commentCount ?: 0L) + 1)
                            successCallback(comment)
                            inputFragment?.dismissAllowingStateLoss()
                            inputFragment = null
                        } else {
                            HMUIToast.toast(ctx, errorMessage ?: "网络开小差，请稍后再试")
                        }
                        // The loading UI is hidden after both success and failure.
                        hideLoadingDialog()
                    }
                }

                override fun onPublish() {
                    // Hide the comment button when input is shown
                    rootView?.findViewById<Button>(R.id.btn_comment)?.visibility =
                        View.GONE

                }

                override fun onDismiss(dialog: DialogInterface) {
                    // Show the comment button when input is dismissed
                    rootView?.findViewById<Button>(R.id.btn_comment)?.visibility =
                        View.VISIBLE

                }
            })

        // Shown through the child fragment manager, so the input sheet belongs to this dialog's
        // lifecycle.
        inputFragment?.show(
            childFragmentManager,
            PetBlockInputFragment::class.java.simpleName
        )
    }

    companion object {
        private const val KEY_SEND_USER_ID = "send_user_id"
        private const val KEY_ID = "key_id"
        private const val KEY_COUNT = "key_count"
        private const val KEY_DIALOG_HEIGHT = "dialog_height"

        /**
         * Builds the fragment, stores all inputs as arguments so onViewCreated can read them, and
         * sets the listener before show so onShown reaches it.
         */
        fun showDialog(
            fragmentManager: FragmentManager,
            dialogHeight: Int,
            sendUserId: String,
            commentCount: Long,
            postsId: String,
            extMap: HashMap<String, Any?> = HashMap(),
            listener: DialogCommentListener,
        ) {
            val fragment = PetBlockCommentDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt(KEY_DIALOG_HEIGHT, dialogHeight)
                putString(KEY_SEND_USER_ID, sendUserId)
                putString(KEY_ID, postsId)
                putLong(KEY_COUNT, commentCount)
                putString(
                    PetRecTraceManager.KEY_AD_SOURCE,
                    extMap[PetRecTraceManager.KEY_AD_SOURCE].toString()
                )
            }
            fragment.setListener(listener)
            fragment.show(
                fragmentManager,
                "PetBlockCommentDialogFragment"
            )
        }
    }

    /**
     * Callbacks the host receives for visibility changes and for each successful post, reply or
     * delete.
     */
    interface DialogCommentListener {
        fun onDismissed(dialog: DialogInterface)
        fun onCommentPosted()
        fun onCommentDeleted()
        fun onShown()
        fun onReplyPosted()
    }

}
