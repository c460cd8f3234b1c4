/*
 * Lets the user compose and publish a post made of text plus up to nine pictures or one video,
 * with optional prefill from a launch URI and intent extras. init sets things up in order: it
 * reads the launch parameters, builds the draggable media grid, hooks the text input to topic
 * limiting and styling, asks the presenter to check login and refresh its upload key, and then
 * fetches hot topics. Media reaches the adapter's list from the picture selector or from a linked
 * image. A picked video first goes to the trimmer and comes back through onActivityResult as a
 * compressed file. Topic tags in the text are colored and collected into the presenter's
 * uploadTopicList, which the publish click sends along with the cleaned text and the media list.
 * The presenter reports back through the IView callbacks for loading, address changes and success,
 * and success can open a redirect afterwards.
 */
package com.pet.circle.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.fastjson.JSON
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.alert.wukong.model.ChatShareData
import com.hello.pet.support.entity.HotTopicInfo
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.hello.pet.support.utils.LoadingUtil
import com.hello.pet.support.utils.PetTopicUtil
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.ScreenUtils
import com.cytavel.router.HelloRouter
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.pet.circle.main.adapter.GridImageAdapter
import com.pet.circle.main.adapter.PetTopicSelectAdapter
import com.pet.circle.main.model.TopicInfo
import com.pet.circle.main.photo.ImageDownloader
import com.pet.circle.main.photo.PhotoMoveDelegate
import com.pet.circle.main.photo.PhotoSelectorFactory
import com.pet.circle.main.presenter.IPostCardPresenter
import com.pet.circle.main.presenter.PostCardPresenterImpl
import com.pet.circle.main.ubt.PostCardClickUBT
import com.pet.circle.main.utils.showDialog02
import com.pet.circle.main.utils.Util
import com.pet.circle.main.video.trim.VideoTrimmerActivity
import com.pet.circle.main.view.MTPublishInputView
import com.pet.circle.main.vm.PostCardViewModel
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the presenter's view; the presenter is created lazily with this activity as both its
 * context and its view.
 */
class PostCardActivity : BaseActivity(), IPostCardPresenter.IView {
    companion object {
        private const val TAG = "PictureSelectorTag"

        /**
         * Starts the screen without a URI, so getSchemeParams reads nothing and every launch
         * parameter keeps its default.
         */
        fun openActivity(context: Context) {
            context.startActivity(Intent(context, PostCardActivity::class.java))
        }
    }

    /**
     * Request code for the cat house picker; its result carries house_id and house_name extras,
     * which are handed to the presenter.
     */
    private val REQUEST_CODE_HOUSE_LIST = 1001

    //媒体最大选择数
    private val maxSelectPicNum = 9
    //视频最大选择数
    //目前只支持上传一个视频
    private val maxSelectVideoNum = 1
    private var mRecyclerView: RecyclerView? = null
    private var statusHeight = 0
    private var mAdapter: GridImageAdapter? = null
    /**
     * Handed to the adapter at construction; after that the activity reads and edits the media
     * through mAdapter.data.
     */
    private val mData: MutableList<LocalMedia> = ArrayList()
    private var mPhotoSelectorFactory: PhotoSelectorFactory? = null
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var mAdSource: String = ""
    private var mFrom: String = ""
    private var mSceneSource: String = ""
    /**
     * Taken from the img query parameter, or from the img extra when a video URL extra is present;
     * it holds either an http(s) URL to download or a local file path.
     */
    private var schemeImgUrl: String? = null
    /**
     * Opened after a successful submit; when both are set, the redirect URL wins over the path.
     */
    private var schemeRedirectUrl: String? = null
    private var schemePath: String? = null
    /**
     * The media item built from schemeImgUrl; while it is set it takes one of the nine picture
     * slots, and it is cleared when deleted from the grid.
     */
    private var schemeLocalMedia: LocalMedia? = null
    /**
     * Non-empty only when the activity is launched with the video_url_key extra; it turns the
     * linked image into the thumbnail of a video entry.
     */
    private var videoUrl: String? = null
    private var videoDuring: Long? = 0
    private var videoWidth: Int? = 0
    private var videoHeight: Int? = 0
    /**
     * Topic name and id from extras; the name prefills the input as a tag and is styled even when
     * it is not among the hot topics.
     */
    private var mEnjoyTopic: String? = null
    private var mEnjoyTopicId: String? = null
    private var mChatShareData: ChatShareData? = null
    private val mPresenter: PostCardPresenterImpl by lazy {
        PostCardPresenterImpl(this, this)
    }
    private val viewModel: PostCardViewModel by lazy {
        ViewModelProvider(this).get(PostCardViewModel::class.java)
    }
    private var topicSelectAdapter: PetTopicSelectAdapter? = null //话题列表
    /**
     * Filled in place from the view model result; the topic adapter holds this same list, and the
     * limit and style checks match tags only against it.
     */
    private var mTopicList = mutableListOf<HotTopicInfo>() // 话题集合
    /**
     * The picked video waiting for compression; videoSrcSize holds its original size in megabytes
     * so the compression ratio can be computed when the compressed file returns.
     */
    private var videoLocalMedia: LocalMedia? = null
    private var videoSrcSize = 0F
    /**
     * Text and cursor captured just before each edit, restored when an edit pushes the tag count
     * over the limit.
     */
    private var mBeforeText: String? = ""
    private var mBeforeIndex = 0

    override fun getContentView(): Int {
        return R.layout.activity_post_card;
    }

    override fun init() {
        super.init()
        initNavigation(this, false)
        // The status bar height sizes the placeholder view, so the content starts below the
        // transparent bar that initNavigation sets up.
        statusHeight = ScreenUtils.getStatusBarHeight(this)
        findViewById<View>(R.id.view_status).layoutParams.height = statusHeight
        setPresenter(mPresenter)
        mRecyclerView = findViewById(R.id.photoRv)
        //获取scheme参数
        getSchemeParams()
        // Media grid with three columns and 8dp spacing.
        val manager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        mRecyclerView?.layoutManager = manager
        (mRecyclerView?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        mRecyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                3, DensityUtil.dip2px(this, 8F),
                false
            )
        )

        //创建图片选择适配器
        mAdapter = GridImageAdapter(this, mData)
        // The adapter is told the same limits the selector uses: nine media items, of which at
        // most one is a video.
        mAdapter?.setSelectMaxPic(maxSelectPicNum)
        mAdapter?.setSelectMaxVideo(maxSelectVideoNum)
        mRecyclerView?.adapter = mAdapter
        mPhotoSelectorFactory = PhotoSelectorFactory(this)

        mAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun openPicture() {
                // A linked image already fills one slot, so the selector gets one fewer, e.g. 9
                // becomes 8.
                var maxSelectNum = maxSelectPicNum
                if (schemeLocalMedia != null && maxSelectNum >= 1) {
                    maxSelectNum--
                }
                // The current adapter list is passed in so the selector starts with those items
                // already chosen.
                val selectorModel = mPhotoSelectorFactory?.createPhotoSelector(
                    maxSelectNum,
                    maxSelectVideoNum,
                    mAdapter!!.data
                )
                // Results for this code, and also for 909, are handled in onActivityResult through
                // analyticalSelectResults.
                val REQUEST_SELECT_MEDIA = 188
                selectorModel?.forResult(REQUEST_SELECT_MEDIA)
            }

            override fun onItemClick(v: View, position: Int) {
                // The preview uses MyExternalPreviewEventListener, so a deletion made inside the
                // preview also removes the item from the grid.
                val previewModel = mPhotoSelectorFactory?.createPhotoPreview(
                    mRecyclerView!!,
                    MyExternalPreviewEventListener()
                )
                previewModel?.startActivityPreview(position, true, mAdapter!!.data)
            }
        })

        // 绑定拖拽事件
        val callback: ItemTouchHelper.Callback = PhotoMoveDelegate(mAdapter!!)
        mItemTouchHelper = ItemTouchHelper(callback)

        mAdapter?.setItemLongClickListener { holder, _, _ ->
            //如果item不是添加按钮，则执行拖拽
            if (holder.itemViewType != 1) {
                mItemTouchHelper?.startDrag(holder)
            }
        }

        // When the deleted item is the linked image, its reserved slot goes back to openPicture,
        // which then offers the full nine again.
        mAdapter?.setOnItemDeleteListener { localMedia, _ ->
            if (schemeLocalMedia == localMedia) {
                schemeLocalMedia = null
            }
            checkPublishEnable()
        }
        // Attached after the adapter and its listeners are in place, so drags act on the populated
        // grid.
        mItemTouchHelper?.attachToRecyclerView(mRecyclerView)

        findViewById<LinearLayout>(R.id.add_pos).setOnClickListener {
            SelectCatHouseActivity.openActivity(this, REQUEST_CODE_HOUSE_LIST)
        }

        // This snapshot is taken before each change so that the text change listener can undo an
        // edit that exceeds the topic limit.
        findViewById<MTPublishInputView>(R.id.inputView).setBeforeChangeListener { text, _, _, _ ->  //编辑话题时获取到之前的文本
            mBeforeText = text.toString()
            mBeforeIndex = findViewById<MTPublishInputView>(R.id.inputView)?.editText?.selectionStart ?: 0 // 获取到当前的位置
        }

        // Runs after every change. It updates the publish button, then reverts the edit and shows
        // a tip when there are more than five hot-topic tags, and finally recolors the tags and
        // refreshes the length counter.
        findViewById<MTPublishInputView>(R.id.inputView).setTextChangeListener {
            checkPublishEnable()
            if (!checkTopicLimit()) { // 判断提交的话题是否在限制的区间内，超出则不能输入
                findViewById<MTPublishInputView>(R.id.inputView)?.setInputText(mBeforeText)
                findViewById<MTPublishInputView>(R.id.inputView)?.editText?.setSelection(mBeforeIndex)
                toast(getString(R.string.topic_limit_tip))
            }
            setTopicStyle()
            findViewById<MTPublishInputView>(R.id.inputView)?.setRenderLimitText()
        }

        // Asks for confirmation only when there is a draft to lose; otherwise it closes at once.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            if (checkHasSubmitContent()) {
                showConfirmDialog()
            } else {
                this.finish()
            }
        }

        // Ids come from the tags found by the last setTopicStyle pass, and a missing id becomes an
        // empty string. For example, ids a and b are sent as the JSON array string ["a","b"].
        findViewById<TextView>(R.id.publish).setOnClickListener {
            val topicIds = mutableListOf<String>()
            for (info in mPresenter.uploadTopicList) {
                topicIds.add(info.id ?: "")
            }
            val params = HashMap<String, String>()
            params["from"] = mFrom
            params["topicId"] = JSON.toJSONString(topicIds)
            // The group id is set only by a chat share launch.
            if (!TextUtils.isEmpty(mGroupId)) {
                params["ChatGroup_id"] = mGroupId.toString()
            }
            PetUbt.trackClickHash(
                PetClickEvent("miaowa_app_friends_edit_click_publish", "miaowa_app_friends"),
                params
            )
            // The click is tracked even when publishing is disabled. submit runs only when the
            // input allows it, and it receives the text with tabs and carriage returns stripped.
            if (findViewById<MTPublishInputView>(R.id.inputView).isEnabledPublish()) {
                mPresenter.submit(
                    replaceBlank(findViewById<MTPublishInputView>(R.id.inputView).inputText),
                    mAdapter?.data
                )
            }
        }
        // The linked image is loaded after the adapter exists, because loadSchemeImage appends to
        // the adapter's list.
        loadSchemeImgIfExist()
        // Asks the presenter to check login and to refresh its upload key.
        mPresenter.checkLogin()

        mPresenter.updateOssKey()

        // Prefills the enjoyed topic as a tag with a trailing space, the exact form that
        // checkTopicStyle requires, and puts the cursor after it.
        if (mEnjoyTopic != null) {
            findViewById<MTPublishInputView>(R.id.inputView)?.setInputText("#${mEnjoyTopic} ")
            findViewById<MTPublishInputView>(R.id.inputView)?.editText?.setSelection(findViewById<MTPublishInputView>(R.id.inputView)?.inputText?.length ?: 0)
        }
        // Fetched last; when the topics arrive, setTopicStyle highlights the prefilled tag.
        getHotTopicList()
    }

    /**
     * Cancel does nothing and leaves the screen open; confirm discards the draft by finishing the
     * activity.
     */
    private fun showConfirmDialog() {
        showDialog02(
            this,
            getString(R.string.dialog_exit_post_card_title),
            getString(R.string.dialog_exit_post_card),
            getString(R.string.dialog_exit_post_card_cancel),
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {

                }
            },
            getString(R.string.dialog_exit_post_card_confirm),
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    this@PostCardActivity.finish()
                }
            }
        )
    }

    override fun onBackPressed() {
        // Back is ignored completely while a publish is running.
        if (mPresenter.isPublishing()) return

        if (checkHasSubmitContent()) {
            showConfirmDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Decodes only the bounds. BitmapFactory leaves outWidth at -1 when it cannot decode the file,
     * so a missing or non-image file returns false.
     */
    fun isImageFile(filePath: String?): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        return options.outWidth != -1
    }

    /**
     * http and https links are downloaded first and then loaded from the saved path in the
     * callback; anything else is treated as a local file path.
     */
    private fun loadSchemeImgIfExist() {
        if (!schemeImgUrl.isNullOrEmpty()) {
            showLoading()
            if (schemeImgUrl!!.startsWith("http:") || schemeImgUrl!!.startsWith("https:")) {
                ImageDownloader.downloadImage(
                    this,
                    schemeImgUrl,
                    object : ImageDownloader.DownloadFinishListener {
                        override fun downloadFinish(path: String?) {
                            hideLoading()
                            loadSchemeImage(path!!)
                        }
                    })
            } else {
                // A local path inside the app's private data is never loaded, whichever link or
                // extra brought it.
                if (!isAppPrivatePath(schemeImgUrl!!) && isImageFile(schemeImgUrl)) {
                    loadSchemeImage(schemeImgUrl!!)
                }
            }
            hideLoading()
        }
    }

    /**
     * Wraps the path in a media item and appends it to the grid. With a video URL it becomes a
     * video entry whose thumbnail is this image and whose video source is videoUrl; otherwise it
     * is an image entry. Width and height are then read from the image bounds at the path.
     */
    private fun loadSchemeImage(path: String) {
        val localMedia = LocalMedia.create()
        localMedia.realPath = path
        localMedia.path = path
        localMedia.mimeType = "image/jpeg"
        if (!videoUrl.isNullOrEmpty()) {
            localMedia.mimeType = "video/mp4"
            localMedia.duration = videoDuring ?: 0
            localMedia.videoThumbnailPath = path
            localMedia.watermarkPath = videoUrl
            localMedia.customData = "1000"
            localMedia.width = videoWidth ?: 0
            localMedia.height = videoHeight ?: 0
        } else {
            localMedia.customData = "1001"
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        localMedia.width = options.outWidth
        localMedia.height = options.outHeight
        mAdapter?.data?.add(localMedia)
        mAdapter?.notifyDataSetChanged()
        // Remembered so that openPicture reserves its slot and the delete listener can recognize
        // it.
        schemeLocalMedia = localMedia
        checkPublishEnable()
    }

    /**
     * Either non-empty text or any media counts as content; the chosen cat house does not.
     */
    private fun checkHasSubmitContent(): Boolean {
        //有输入文字
        if (!TextUtils.isEmpty(findViewById<MTPublishInputView>(R.id.inputView).inputText)) {
            return true
        }
        //有选择图片
        if ((mAdapter?.data?.size ?: 0) > 0) {
            return true
        }
        return false
    }

    /**
     * Publish is enabled exactly when checkHasSubmitContent finds text or media.
     */
    private fun checkPublishEnable() {
        findViewById<TextView>(R.id.publish).isEnabled = checkHasSubmitContent()
    }

    /**
     * Counts tag matches that equal a hot topic written as # plus the name plus a space. Each
     * matching tag counts once for every hot topic with that name, and the sixth count returns
     * false: six hot-topic tags fail, five pass. Tags of topics that are not in mTopicList are
     * never counted.
     */
    private fun checkTopicLimit(): Boolean {
        val pattern = Pattern.compile(PetTopicUtil.getTopicPattern())
        val matcher = pattern.matcher(findViewById<MTPublishInputView>(R.id.inputView).inputText)
        var count = 0
        while (matcher.find()) {
            val str: String = matcher.group()
            mTopicList.forEach {
                if ("#${it.topic} " == str) {
                    count++
                    if (count > 5) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Returns early when data is null, so a result without an intent is ignored even when it is
     * RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        when (resultCode) {
            Activity.RESULT_OK -> {
                // 图片选择结果回调
                if (requestCode == 188 || requestCode == 909) {  //拍照、选择图片
                    val selectList = PictureSelector.obtainSelectorList(data)
                    analyticalSelectResults(selectList)
                } else if (requestCode == REQUEST_CODE_HOUSE_LIST) { //小屋结果回调
                    val catHouseId = data.getStringExtra("house_id")
                    val catHouseName = data.getStringExtra("house_name")
                    // The house id and name go to the presenter, which reports back through
                    // onAddressChanged.
                    mPresenter.changeCatHouse(catHouseId,catHouseName,true)
                }else if (requestCode == 1) {
                    val newVideoUrl = data.getStringExtra("video-Compress-file-path")
                    videoLocalMedia?.compressPath = newVideoUrl
                    videoLocalMedia?.isCompressed = true
                    val newVideoMedia =
                        MediaUtils.getVideoSize(this@PostCardActivity, videoLocalMedia?.compressPath)
                    videoLocalMedia?.let {
                        val compressFile = File(it.compressPath)
                        // Sizes are in megabytes. With a 20 MB source and a 5 MB result, 5 / 20 *
                        // 100 records a ratio of 25.0%.
                        val compressSize = compressFile.length().toFloat() / 1024 / 1024
                        PostCardClickUBT.uploadVideoMap.put("compressSize",Util.getSize(compressFile.length()))

                        PostCardClickUBT.uploadVideoMap.put("ratio","${compressSize / videoSrcSize * 100}%")

                        Log.d(
                            "media",
                            "finish compress path = ${videoLocalMedia?.compressPath}, file.length = ${compressFile.length()}" + "size = ${compressSize}"
                        )
                        // Dimensions and duration are read from the compressed file and replace
                        // those of the original before the video goes into the grid.
                        it.width = newVideoMedia.width
                        it.height = newVideoMedia.height
                        it.duration = newVideoMedia.duration
                        compressVideoFinish(it)
                    }

                }
            }
            Activity.RESULT_CANCELED -> {// 取消
                Log.i(TAG, "onActivityResult PictureSelector Cancel")
            }
            else -> {
            }
        }
    }

    /**
     * An empty name restores the default icon, prompt text and color; otherwise the name is shown
     * with the highlighted icon and color.
     */
    override fun onAddressChanged(catHouseName: String?) {
        if (TextUtils.isEmpty(catHouseName)) {
            findViewById<ImageView>(R.id.add_house_address_icon)
                .setImageResource(R.drawable.post_card_pos)

            findViewById<TextView>(R.id.add_house_address)
                .setText(getString(R.string.post_card_add_pos))
            findViewById<TextView>(R.id.add_house_address)
                .setTextColor(resources.getColor(R.color.post_add_pos_desc))
        } else {
            findViewById<ImageView>(R.id.add_house_address_icon)
                .setImageResource(R.drawable.post_card_pos_2)
            findViewById<TextView>(R.id.add_house_address)
                .setText(catHouseName)
            findViewById<TextView>(R.id.add_house_address)
                .setTextColor(resources.getColor(R.color.post_add_pos_desc_has_address))
        }
        checkPublishEnable()
    }

    /**
     * While a publish is running the loading dialog stays up, so other callers cannot dismiss it.
     */
    override fun hideLoading() {
        if (!mPresenter.isPublishing()) {
            LoadingUtil.dismissLoading(this)
        }
    }

    /**
     * A null message shows nothing.
     */
    override fun showLoading(msg: String?) {
        msg?.let { LoadingUtil.showLoadingDialog(this, it, false) }
    }

    /**
     * Sends a local broadcast with the post card action, sets RESULT_OK for the caller and
     * finishes. Any redirect is opened afterwards from this activity's context.
     */
    override fun submitSuccess(businessId: String) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("com.cytavel.pet.postcard.action")
        )
        setResult(Activity.RESULT_OK)
        finish()

        gotoSchemePageIfExist()
    }

    /**
     * The redirect URL takes precedence; the path is used only when there is no redirect.
     */
    private fun gotoSchemePageIfExist() {
        if (!schemeRedirectUrl.isNullOrEmpty()) {
            HelloRouter.open(this, schemeRedirectUrl)
        } else if (!schemePath.isNullOrEmpty()) {
            HelloRouter.openPath(this, schemePath)
        }
    }

    /**
     * Clears the secondary page that getSchemeParams created for mAdSource; errors from
     * ImmersionBar cleanup are only printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        PetRecTraceManager.getRecTraceManagerByKey(mAdSource)?.clearSecondaryPage()
        try {
            ImmersionBar.with(this)
                .destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Paired with the page-out event in onPause, both tagged with the same from value.
     */
    override fun onResume() {
        super.onResume()
        PetUbt.trackPageHash(
            PetPageEvent("miaowa_postcard"),
            hashMapOf("from" to mFrom)
        )
    }

    override fun onPause() {
        super.onPause()
        PetUbt.trackPageOutHash(
            PetPageOutEvent("miaowa_postcard"),
            hashMapOf("from" to mFrom)
        )
    }

    /**
     * Fills in missing dimensions from the file and logs each item, then branches on the first
     * item. A video is stored and sent to the trimmer without touching the grid; otherwise the
     * whole grid list is replaced with the result.
     */
    private fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        for (media in result) {
            if (media.width == 0 || media.height == 0) {
                when {
                    PictureMimeType.isHasImage(media.mimeType) -> {
                        val imageExtraInfo =
                            MediaUtils.getImageSize(this@PostCardActivity, media.path)
                        media.width = imageExtraInfo.width
                        media.height = imageExtraInfo.height
                    }
                    PictureMimeType.isHasVideo(media.mimeType) -> {
                        val videoExtraInfo =
                            MediaUtils.getVideoSize(this@PostCardActivity, media.path)
                        media.width = videoExtraInfo.width
                        media.height = videoExtraInfo.height
                    }
                    else -> {
                    }
                }
            }
            Log.i(TAG, "文件名: " + media.fileName)
            Log.i(TAG, "是否压缩:" + media.isCompressed)
            Log.i(TAG, "压缩:" + media.compressPath)
            Log.i(TAG, "初始路径:" + media.path)
            Log.i(TAG, "绝对路径:" + media.realPath)
            Log.i(TAG, "是否裁剪:" + media.isCut)
            Log.i(TAG, "裁剪路径:" + media.cutPath)
            Log.i(TAG, "是否开启原图:" + media.isOriginal)
            Log.i(TAG, "原图路径:" + media.originalPath)
            Log.i(TAG, "沙盒路径:" + media.sandboxPath)
            Log.i(TAG, "水印路径:" + media.watermarkPath)
            Log.i(TAG, "视频缩略图:" + media.videoThumbnailPath)
            Log.i(TAG, "原始宽高: " + media.width + "x" + media.height)
            Log.i(TAG, "裁剪宽高: " + media.cropImageWidth + "x" + media.cropImageHeight)
            Log.i(TAG, "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.size))
            Log.i(TAG, "文件时长: " + media.duration)
        }
        // Only the first item's type is checked; with at most one video allowed, a video selection
        // goes to the trimmer on its own.
        if (result.isNotEmpty()) {
            val mimeType = result[0].mimeType
            if (PictureMimeType.isHasVideo(mimeType)) {
                videoLocalMedia = result[0]

                videoLocalMedia?.let {
                    val f = File(it.realPath)
                    // Bytes to megabytes, e.g. 10485760 bytes gives 10.0.
                    videoSrcSize = f.length().toFloat() / 1024 / 1024
                    PostCardClickUBT.uploadVideoMap.put("srcSize",Util.getSize(f.length()))
                    Log.d(
                        "media",
                        "start compress path = ${videoLocalMedia?.realPath}, file.length = ${f.length()} size = ${videoSrcSize}"
                    )
                }
                VideoTrimmerActivity.open(this, videoLocalMedia?.realPath)
                // Returns, so the grid keeps its old contents until the compressed video comes
                // back.
                return
            }
        }
        // Replaces the whole grid list with the result and re-checks the publish button on the UI
        // thread.
        runOnUiThread {
            mAdapter!!.data.clear()
            mAdapter!!.data.addAll(result)
            mAdapter!!.notifyDataSetChanged()
            checkPublishEnable()
        }
    }

    /**
     * The compressed video replaces every grid item, since the limit allows one video.
     */
    private fun compressVideoFinish(video: LocalMedia) {
        runOnUiThread {
            mAdapter!!.data.clear()
            mAdapter!!.data.add(video)
            mAdapter!!.notifyDataSetChanged()
            checkPublishEnable()
        }
    }

    /**
     * 外部预览删除按钮回调
     */
    private inner class MyExternalPreviewEventListener : OnExternalPreviewEventListener {
        /**
         * Removes the item at the same position from the grid, so the grid matches the preview
         * after a delete there.
         */
        override fun onPreviewDelete(position: Int) {
            mAdapter?.remove(position)
            mAdapter?.notifyItemRemoved(position)
        }

        override fun onLongPressDownload(context: Context, media: LocalMedia): Boolean {
            return false
        }
    }

    /**
     * Reads query parameters from the URI first and falls back to intent extras. Nothing is read
     * when the intent has no URI, including the enjoy topic and the chat share extras.
     */
    private fun getSchemeParams() {
        val uri = intent.data

        Logger.debugTagged("分享视频", "分享视频getSchemeParams---" + JSON.toJSONString(uri))

        uri?.apply {
            mSceneSource = getQueryParameter("sceneSource") ?: ""
            schemeImgUrl = getQueryParameter("img")
            schemeRedirectUrl = getQueryParameter("redirect")
            schemePath = getQueryParameter("path")
            mAdSource = getQueryParameter(PetRecTraceManager.KEY_AD_SOURCE) ?: ""
            mFrom = getQueryParameter("from") ?: ""
            var catHouseId = getQueryParameter("catHouseId")
            var catHouseName = getQueryParameter("catHouseName")
            // A preset cat house is sent to the presenter, and the picker row is hidden so it
            // cannot be changed.
            if (!catHouseId.isNullOrEmpty() && !catHouseName.isNullOrEmpty()) {
                mPresenter.changeCatHouse(catHouseId, catHouseName,true)
                findViewById<LinearLayout>(R.id.add_pos).visibility = View.GONE
            }
            videoUrl = intent.getStringExtra("video_url_key")
            videoDuring = intent.getLongExtra("video_url_during_key",0)
            // A video URL extra switches the image source to the img extra and reads size and
            // house from extras; a house given there overrides the one from the query.
            if (!TextUtils.isEmpty(videoUrl)) {
                schemeImgUrl = intent.getStringExtra("img")
                videoWidth = intent.getIntExtra("video_width_key",0)
                videoHeight = intent.getIntExtra("video_height_key",0)
                catHouseId = intent.getStringExtra("catHouseId")
                catHouseName = intent.getStringExtra("catHouseName")
                if (!catHouseId.isNullOrEmpty() && !catHouseName.isNullOrEmpty()) {
                    mPresenter.changeCatHouse(catHouseId, catHouseName,true)
                    findViewById<LinearLayout>(R.id.add_pos).visibility = View.GONE
                }
            }
            if (mFrom.isNullOrEmpty()) {
                mFrom = intent.getStringExtra("from") ?: ""
            }
            if (mSceneSource.isNullOrEmpty()) {
                mSceneSource = intent.getStringExtra("sceneSource") ?: ""
            }
            // A non-numeric or empty scene source throws here and is only logged, so the presenter
            // never receives a scene source.
            try {
                mPresenter.setSceneSource(mSceneSource.toInt())
            } catch (e: Exception) {
                Logger.error(e.message)
            }
            // Without an ad source, the scene source is mapped, e.g. 3 gives
            // miaowa_app_index_topic_detail; unknown values pass through unchanged.
            if (mAdSource.isNullOrEmpty()) {
                mAdSource = getAdSource(mSceneSource)
            }
            mPresenter.setAdSource(mAdSource)
            // The secondary page created here is cleared in onDestroy.
            PetRecTraceManager.getRecTraceManager(mAdSource)?.createSecondaryPage()

            // from falls back to the same mapping as the ad source.
            if (mFrom.isNullOrEmpty()) {
                mFrom = getAdSource(mSceneSource)
            }
            mPresenter.setFrom(mFrom)
            initChatSharCard()

            Logger.debugTagged(
                "分享视频",
                "分享视频getSchemeParams-视频--" + videoUrl + "---" + videoDuring + "----" + schemeImgUrl + "---" + catHouseName + "---" + catHouseId
            )

            mEnjoyTopic = intent.getStringExtra("pet_enjoy_topic")
            mEnjoyTopicId = intent.getStringExtra("pet_enjoy_topic_id")
        }
    }

    /**
     * Resolves both paths canonically, so .. segments and links cannot step into the data
     * directory. The separator check stops a sibling directory whose name merely begins with the
     * data dir from matching. Any error counts as private, which means the file is not loaded.
     */
    private fun isAppPrivatePath(path: String): Boolean {
        return try {
            val canonical = File(path).canonicalPath
            val dataDir = File(applicationInfo.dataDir).canonicalPath
            canonical == dataDir || canonical.startsWith(dataDir + File.separator)
        } catch (e: Exception) {
            true
        }
    }

    /**
     * When the chat share extra is present, the media grid is swapped for a card rendered from the
     * share data, the text is prefilled with its share content, and from and the group id come
     * from extras. Otherwise the grid is shown and the card hidden.
     */
    private fun initChatSharCard() {
        mChatShareData =
            intent.getSerializableExtra("group_share_circle_key") as ChatShareData?
        mPresenter.setChatShareData(mChatShareData)

        if (mChatShareData != null) {
            mFrom = intent.getStringExtra("from") ?: ""
            mGroupId = intent.getStringExtra("ChatGroup_id")
            mRecyclerView?.visibility = View.GONE
            findViewById<MagicBoxLayout>(R.id.mb_chat_group).visibility = View.VISIBLE
            // Rendering is launched as a coroutine on the main dispatcher, using the style URL
            // stored under social_chat_group_card.
            GlobalScope.launch(Dispatchers.Main) {
                findViewById<MagicBoxLayout>(R.id.mb_chat_group).loadWithStyleUrl(
                    PetAlertPreload.getInstance().getUrl("social_chat_group_card"),
                    mChatShareData!!.toHashMap(),
                    null
                ) { }
            }

            findViewById<MTPublishInputView>(R.id.inputView).setInputText(mChatShareData?.shareContent)
        } else {
            mRecyclerView?.visibility = View.VISIBLE
            findViewById<MagicBoxLayout>(R.id.mb_chat_group).visibility = View.GONE
        }
    }

    /**
     * On API 23 and above the status bar becomes transparent with dark icons; on older versions
     * only fitsSystemWindows is applied.
     */
    private fun initNavigation(context: Activity?, fitSystem: Boolean) {
        if (context != null) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    ImmersionBar.with(context)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(fitSystem)
                        .init()
                } else {
                    ImmersionBar.with(context)
                        .fitsSystemWindows(fitSystem)
                        .init()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Set only by a chat share launch; when present it is added to the publish click event.
     */
    private var mGroupId: String? = null

    /**
     * Maps scene codes 1 to 5 to fixed source names; any other value, including an empty one, is
     * returned unchanged.
     */
    private fun getAdSource(sceneSource: String): String {
        return when (sceneSource) {
            "1" -> {
                "miaowa_app_index_rec_moment_tab"
            }
            "2" -> {
                "miaowa_app_index_rec_live_house"
            }
            "3" -> {
                "miaowa_app_index_topic_detail"
            }
            "4" -> {
                "miaowa_app_index_group_chat"
            }
            "5" -> {
                "miaowa_app_index_rec_moment_my"
            }
            else -> {
                sceneSource
            }
        }
    }

    /**
     * 获取热门话题
     */
    private fun getHotTopicList() {
        // A null list hides the topic row. Otherwise the row is filled and the text restyled, so
        // tags already typed or prefilled get highlighted.
        viewModel.getTopicList() {
            if (it == null) {
                findViewById<View>(R.id.include_select_topic).visibility = View.GONE
            } else {
                findViewById<View>(R.id.include_select_topic).visibility = View.VISIBLE
                initTopicSelectAdapter(it)
                setTopicStyle()
            }
        }
    }

    /**
     * @func 初始化话题列表
     */
    private fun initTopicSelectAdapter(topicList: List<HotTopicInfo>) {
        // The list is refreshed in place because the adapter created below keeps a reference to
        // it.
        mTopicList.clear()
        mTopicList.addAll(topicList)
        if (topicSelectAdapter == null) {
            topicSelectAdapter = PetTopicSelectAdapter(mTopicList)
            findViewById<View>(R.id.include_select_topic)?.findViewById<RecyclerView>(R.id.rv_topic_list)?.layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            findViewById<View>(R.id.include_select_topic)?.findViewById<RecyclerView>(R.id.rv_topic_list)?.adapter =
                topicSelectAdapter
            topicSelectAdapter?.setOnItemClick(object : PetTopicSelectAdapter.OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    val item: HotTopicInfo? = topicSelectAdapter?.list?.get(position)
                    PetUbt.trackClickHash(
                        PetClickEvent("miaowa_postcard_topicclick", "miaowa_postcard"),
                        hashMapOf("topicId" to (item?.id ?: ""))
                    )

                    // Inserts # plus the topic plus a trailing space at the cursor, the exact form
                    // the limit and style checks match.
                    val index = findViewById<MTPublishInputView?>(R.id.inputView)?.editText?.selectionStart ?: 0
                    val edit: android.text.Editable? = findViewById<MTPublishInputView?>(R.id.inputView)?.editText?.editableText//获取EditText的文字

                    edit?.insert(index, "#${item?.topic} ")
                }

            })
        } else {
            topicSelectAdapter?.setData(mTopicList)
        }
    }

    /**
     * Rebuilds tag styling from scratch. It clears the presenter's tag list and resets the whole
     * text to the default color, then recolors and records every tag that matches a hot topic or
     * the enjoyed topic.
     */
    private fun setTopicStyle() {
        mPresenter.uploadTopicList.clear()
        // setDefaultTopicStyle calls setText, which resets the cursor, so its position is saved
        // here and restored at the end.
        val index = findViewById<MTPublishInputView?>(R.id.inputView)?.editText?.selectionStart ?: 0 // 获取到当前的位置
        setDefaultTopicStyle(findViewById<MTPublishInputView?>(R.id.inputView)?.inputText ?: "")
        val pattern = Pattern.compile(PetTopicUtil.getTopicPattern())
        val matcher = pattern.matcher(findViewById<MTPublishInputView>(R.id.inputView).inputText)
        val edit: android.text.Editable? = findViewById<MTPublishInputView?>(R.id.inputView)?.editText?.editableText//获取EditText的文字

        // The matcher reads the text captured before restyling. Each replacement puts back the
        // same characters, so the offsets of later matches stay valid.
        while (matcher.find()) {
            val matchResult = matcher.toMatchResult()
            val str: String = matcher.group()
            var isFocusTopicShow: Boolean = false
            mTopicList.forEachIndexed { index, element ->
                checkTopicStyle(
                    element.id?:"",
                    element.topic?: "",
                    str,
                    edit,
                    matchResult.start(),
                    matchResult.end()
                )
                if (mEnjoyTopic == element.topic) {
                    isFocusTopicShow = true
                }
            }
            // The enjoyed topic is tried on its own only when it is not one of the hot topics, so
            // it is never recorded twice for one tag.
            if (mEnjoyTopic != null && mEnjoyTopicId != null && !isFocusTopicShow) {
                checkTopicStyle(
                    mEnjoyTopicId ?: "",
                    mEnjoyTopic ?: "",
                    str,
                    edit,
                    matchResult.start(),
                    matchResult.end()
                )
            }
        }
        findViewById<MTPublishInputView?>(R.id.inputView)?.editText?.setSelection(index)
    }

    /**
     * Sets the entire text anew with one default-color span, which removes the highlights from the
     * previous pass.
     */
    private fun setDefaultTopicStyle(text: String) {
        val builder = SpannableStringBuilder()
        builder.append(text)
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333)),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<MTPublishInputView>(R.id.inputView).editText.setText(builder)
    }

    /**
     * Acts only on an exact match of # plus the topic plus one space: topic cat matches "#cat "
     * but not "#cat". It records the topic for upload and swaps the range for the same text in the
     * highlight color. A tag that appears twice is recorded twice.
     */
    private fun checkTopicStyle(
        topicId: String,
        topic: String,
        checkTopic: String,
        edit: android.text.Editable?,
        start: Int,
        end: Int
    ) {
        if ("#${topic} " == checkTopic) {
            val topic = TopicInfo(topicId, topic)
            mPresenter.uploadTopicList.add(topic)
            val builder = SpannableStringBuilder()
            builder.append(checkTopic)
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_0088ff)),
                0,
                checkTopic.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            edit?.replace(start, end, builder)
        }
    }

    /**
     * Strips tabs and carriage returns but keeps spaces and newlines, and null or empty input
     * gives an empty string. For example, a, tab, b, carriage return, newline becomes ab followed
     * by the newline.
     */
    private fun replaceBlank(src: String?): String {
        var dest = ""
        if (!TextUtils.isEmpty(src)) {
            val p = Pattern.compile("\\t|\\r")
            val m = p.matcher(src)
            dest = m.replaceAll("")
        }
        return dest
    }
}
