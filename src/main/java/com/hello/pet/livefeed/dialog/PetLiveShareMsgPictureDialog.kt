/*
 * Shows a centered dialog for one live-chat message item: its picture or video, the sender's
 * avatar, nickname, text and time, and a row of share actions. bindData fills the views and sets
 * mediaType. For any type other than 1 it builds a player through initPlayer, and it keeps the
 * loaded cover bitmap in shareBitmap for later mini-program sharing. The friend-share, publish and
 * group-chat buttons first check login. Saving to local storage and group forwarding also need
 * storage permission through requestStoragePermission, then download through PetDownloadUtil and
 * show progress in tv_download_progress on the UI thread. onDialogDismissed stops the player,
 * cancels the coroutine scope used for the share report and cancels all downloads.
 */
package com.hello.pet.livefeed.dialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.feed.PetFeedManager
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.PetLiveMsgVideoShareReportRequest
import com.hello.pet.livefeed.widget.GlideRoundImage
import com.hello.pet.support.alert.wukong.model.DynamicShareData
import com.hello.pet.support.share.PetSharePreload
import com.hello.pet.support.share.WxShareUtil
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.utils.PetOssUtils
import com.hello.petplayer.IPlayer
import com.hello.petplayer.PlayerParams
import com.hello.petplayer.impl.PetExoPlayerImpl
import com.hello.petplayer.impl.PetPlayStatus
import com.hello.petplayer.impl.callback.PetPlayListener
import com.hello.petplayer.ubt.PetVideoUbt
import com.hello.petplayer.utils.download.PetDownloadUtil
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.magiccube.utils.runSafely
import com.cytavel.networking.http.core.await
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.DateTimeUtils
import com.cytavel.publicbundle.utils.FileUtils
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.pet.config.PetProtocolConfig
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.HMUIDialogHelperV2
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.business.login.LoginActivity
import com.luck.picture.lib.utils.DownloadFileUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.yanzhenjie.permission.AndPermission
import java.io.File
import java.util.Date
import kotlinx.coroutines.launch
import org.jetbrains.anko.runOnUiThread

/**
 * Takes the message item as the dialog's data, plus a DynamicShareData whose fields feed the share
 * query strings; the constructor stores that value in the nullable shareData field.
 */
class PetLiveShareMsgPictureDialog(context: Context, data: BlockChatMessageItemData?, shareData: DynamicShareData) :
    PetLiveDialog<BlockChatMessageItemData>(context, data) {

    /**
     * Read with !! in the friend-share handler, so it must be non-null when that button is tapped;
     * the constructor always supplies a non-null value and nothing in this class clears it.
     */
    private var shareData: DynamicShareData? = shareData

    /**
     * Holds the rounded cover once Glide finishes loading it; it stays null while loading is
     * pending or after a failure, and then friend sharing fetches a resized default image instead.
     */
    private var shareBitmap: Bitmap ? = null

    /**
     * mediaType falls back to 1 when the item has no media info, and 1 is treated as a picture
     * throughout the class; for example, type 2 takes mediaUrl only from mediaInfo.url, while type
     * 1 also falls back to imgPath.
     */
    override fun bindData(data: BlockChatMessageItemData?) {
        mediaType = data?.mediaInfo?.type ?: 1
        mediaUrl = if(mediaType == 1){
            data?.mediaInfo?.url ?: data?.imgPath
        }else{
            data?.mediaInfo?.url
        }
        Log.d("live", "handleViewData data = $data, url = ${data?.mediaInfo?.url}")
        // Loads the cover, or imgPath when there is no cover, with a corner radius of 4 into
        // iv_share_icon; both listener methods return false, so Glide still sets the result on the
        // target itself.
        Glide.with(context).load(data?.mediaInfo?.cover ?: data?.imgPath)
            ?.asBitmap()
            ?.transform(
                GlideRoundImage(
                    context,
                    4
                )
            )?.listener(object : RequestListener<String, Bitmap> {
                override fun onException(
                    e: Exception?,
                    model: String?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false keeps Glide's default error handling; shareBitmap stays
                    // null, so friend sharing takes the default-image path.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: String?,
                    target: Target<Bitmap>?,
                    isFromMemoryCache: Boolean,
                    isFirstResource: Boolean
                ): Boolean {
                    // Cached so the friend-share handler can pass the already loaded cover
                    // straight to the share call without another download.
                    shareBitmap = resource
                    contentView.findViewById<RoundedImageView>(R.id.iv_share_icon)?.visibility = View.VISIBLE
                    return false
                }
            })?.into(contentView.findViewById<RoundedImageView>(R.id.iv_share_icon))
        // Must be assigned before initPlayer runs at the end of bindData, because initPlayer
        // attaches the player's ExoPlayer to this view.
        playerView = contentView.findViewById<PlayerView>(R.id.iv_share_picture)
        contentView.findViewById<TextView>(R.id.tv_user_nick_name).text = data?.nickname
        contentView.findViewById<TextView>(R.id.tv_comment).text = data?.message
        // createTime is treated as epoch milliseconds; when it is missing, the current time is
        // shown instead.
        contentView.findViewById<TextView>(R.id.tv_date).text = DateTimeUtils.formatDate(Date(data?.createTime?.toLong()
            ?: System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss")
        Glide.with(context).load(data?.avatar ?: "")
            ?.asBitmap()?.dontAnimate()?.into(contentView.findViewById<RoundedImageView>(R.id.iv_user_head))
        contentView.findViewById<ImageView>(R.id.iv_close_window).setOnClickListener {
            dismiss()
        }

        // Friend share: logs the click, requires login, then builds the mini-program link from
        // shareData and sends it with the cached cover, or with a downloaded default image when no
        // cover is cached.
        contentView.findViewById<ImageView>(R.id.share_to_friend_img).setOnClickListener {
            mediaType = data?.mediaInfo?.type ?: 1
            // rec_trace_id is looked up through traceId, which callers set with setTraceId; when
            // the id is unset or unknown, a blank value is sent.
            PetUbt.trackClickHash(PetClickEvent("app_livepicshare_1", "app_livepicshare")
                    ,hashMapOf("type" to "$mediaType"
                    , "rec_trace_id" to (PetRecTraceManager.getRecTraceManager(traceId)?.traceId ?: "")))

            val service = HelloRouter.getService(IAccountService::class.java)
            // Comparing isLogin() with true also covers a missing account service, so a null
            // service sends the user to the login screen as well.
            if (service?.isLogin() != true) {
                LoginActivity.start(this.context)
            } else {
                val shareQuery = buildShareQuery(shareData!!)
                val shareUrl = PetSharePreload.getInstance().getPreloadUrl("domainFormat") + shareQuery
                // The from path is the mini-program page plus buildFromQuery, for example a query
                // beginning ?shareUserId=7 for a shareUserId of 7.
                val shareFrom = "/pages/index/index" + buildFromQuery(shareData!!)
                var defaultImg = "https://static.example/resource/share.jpg?x-oss-process=image/quality,q_80"
                if (shareBitmap == null) {
                    // The preloaded share type picks the thumbnail size: when it equals "0", the
                    // default image is resized to 500 by 400, otherwise to 160 by 160.
                    val isShareNoticeType113 = PetSharePreload.getInstance().getShareType() == "0"
                    //缩略图扩大
                    val shareUrl2 = PetOssUtils.buildResizedUrl(
                        defaultImg,
                        if (isShareNoticeType113) 500 else 160,
                        if (isShareNoticeType113) 400 else 160
                    )
                    // The image loads asynchronously, and the share is sent only when a non-null
                    // bitmap comes back; a failed load sends nothing.
                    WxShareUtil.loadImage(this.context, shareUrl2) {
                        it?.let {
                            WxShareUtil.shareMiniProgram(
                                this.context,
                                shareUrl,
                                shareFrom,
                                shareData?.title,
                                shareData?.desc,
                                it
                            )
                        }
                    }
                } else {
                    WxShareUtil.shareMiniProgram(
                        this.context,
                        shareUrl,
                        shareFrom,
                        shareData?.title,
                        shareData?.desc,
                        shareBitmap
                    )
                }
                // Runs as soon as the share call is issued in either branch; in the default-image
                // branch it does not wait for the image callback.
                reportVideoShared()
            }
        }
        // Publish: picture items open a web publish page built from query parameters, while other
        // media types use a native route that also carries the video's duration and size.
        contentView.findViewById<ImageView>(R.id.pet_friend_img).setOnClickListener {
            mediaType = data?.mediaInfo?.type ?: 1
            PetUbt.trackClickHash(PetClickEvent("app_miaowa_live_pic_myq", "app_livepicshare")
                    ,hashMapOf("type" to "$mediaType"
                    , "rec_trace_id" to (PetRecTraceManager.getRecTraceManager(traceId)?.traceId ?: "")))

            val service = HelloRouter.getService(IAccountService::class.java)
            if (service?.isLogin() != true) {
                LoginActivity.start(this.context)
            } else {

                if (mediaType == 1) {
                    val realUrl = PetProtocolConfig.buildUrl(
                        "/pet/publish", hashMapOf(
                            "" to data?.catHouseId,
                            "catHouseName" to data?.catHouseName,
                            "img" to data?.mediaInfo?.url,
                            "from" to "miaowa_homepage${data?.catHouseId}",
                            "pet_post_card_source" to "2"
                        )
                    )
                    WebStarter.with(this.context)
                        .url(realUrl).start()
                    Log.d("live", "data = $data, url = ${data?.mediaInfo?.url}")
                } else {
                    // videoWidth and videoHeight stay 0 until the player reports a size, and the
                    // duration comes from the player built in initPlayer, so it is null when no
                    // player exists.
                    HelloRouter.createPathRequest(context, "/pet/publish")
                        .putExtra("", data?.catHouseId)
                        .putExtra("catHouseName", data?.catHouseName ?: "")
                        .putExtra("video_url_during_key", player?.getDuration())
                        .putExtra("video_width_key", videoWidth)
                        .putExtra("video_height_key", videoHeight)
                        .putExtra("from", "miaowa_homepage${data?.catHouseId}")
                        .putExtra("video_url_key", data?.mediaInfo?.url)
                        .putExtra("pet_post_card_source", "2")
                        .putExtra("img", data?.mediaInfo?.cover)
                        .start()
                }
            }
        }
        // Group-chat forwarding: after login, picture items download mediaInfo.url, and other
        // items download the cover (or imgPath) and pass the video URL along. Both go through
        // downloadShare, and the click is logged inside saveImage or saveVideo.
        contentView.findViewById<ImageView>(R.id.share_to_group_chat_img).setOnClickListener {
            val service = HelloRouter.getService(IAccountService::class.java)
            if (service?.isLogin() != true) {
                LoginActivity.start(this.context)
            } else {
                mediaType = data?.mediaInfo?.type ?: 1
                Logger.debug("live share --> mediaType = $mediaType")
                if (mediaType == 1) {
                    //图片
                    val url = data?.mediaInfo?.url ?: ""
                    saveImage(url, mediaType)
                } else {
                    //视频
                    val picUrl = data?.mediaInfo?.cover ?: data?.imgPath ?: ""
                    val videoUrl = data?.mediaInfo?.url ?: ""
                    saveVideo(videoUrl, picUrl, mediaType)
                }
            }
        }
        // Save locally: logs the click, then downloads mediaInfo.url once both storage permissions
        // are held or granted; a denial opens the settings dialog instead.
        contentView.findViewById<ImageView>(R.id.save_to_local_img).setOnClickListener {
            mediaType = data?.mediaInfo?.type ?: 1
            PetUbt.trackClickHash(PetClickEvent("app_miaowa_live_pic_download", "app_livepicshare")
                ,hashMapOf("type" to "${mediaType}"
                    , "rec_trace_id" to (PetRecTraceManager.getRecTraceManager(traceId)?.traceId ?: "")))

            if (AndPermission.hasPermissions(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                downloadVideo(data?.mediaInfo?.url)
            } else {
                requestStoragePermission {
                    downloadVideo(data?.mediaInfo?.url)
                }
            }
        }
        // Sends the player back to the start, restarts it and hides the restart button, which the
        // paused-state callback in initPlayer shows again.
        contentView.findViewById<ImageView>(R.id.iv_restart_video)?.setOnClickListener {
            this.player?.release()
            this.player?.seekTo(0)
            this.player?.prepare()
            this.player?.start()
            contentView?.findViewById<ImageView>(R.id.iv_restart_video)?.visibility = View.GONE
        }
        // Only non-picture items get a player; picture items keep showing the Glide-loaded cover
        // in iv_share_icon.
        if (mediaType != 1) {
            initPlayer()
        }
        // Posted, so the layout request runs after the current pass and re-measures the share row
        // once the views around it have their content.
        contentView.findViewById<LinearLayout>(R.id.ll_share)?.post {
            contentView.findViewById<LinearLayout>(R.id.ll_share).requestLayout()
        }
    }

    /**
     * Downloads the item's media into a cache folder and hands the file to
     * DownloadFileUtils.saveLocalFile. The MIME type follows mediaType: pictures save as image/jpg
     * and everything else as video/mp4. Empty URLs and URLs not starting with http return at once,
     * with no toast or progress.
     */
    private fun downloadVideo(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (url?.startsWith("http") == true) {
            val mimeType = if (mediaType == 1) "image/jpg" else "video/mp4"
            var downloadDir = context.externalCacheDir.toString() + "/pet_msg_dialog_save_media"
            PetDownloadUtil.getInstance().download(
                url,
                downloadDir,
                object : PetDownloadUtil.OnDownloadListener {
                    override fun onDownloadFailed() {
                        if (context == null) {
                            return
                        }
                        // View and toast updates are wrapped in runOnUiThread, so they run on the
                        // main thread whichever thread the download listener reports from.
                        context.runOnUiThread {
                            HMUIToast.toast(context, "")
                        }
                    }

                    override fun onDownloading(progress: Int) {
                        if (context == null) {
                            return
                        }
                        Logger.debugTagged("", "正在下载进度：$progress")
                        context.runOnUiThread {
                            // Shows the integer progress as a percentage label; a progress of 42
                            // becomes 42%.
                            contentView?.findViewById<TextView>(R.id.tv_download_progress)?.text =
                                "${progress}%"
                            contentView?.findViewById<TextView>(R.id.tv_download_progress)?.visibility =
                                View.VISIBLE
                        }
                    }

                    override fun onDownloadSuccess(filePath: String) {
                        if (context == null) {
                            return
                        }
                        context.runOnUiThread {
                            // The progress label is hidden before the save starts, so it does not
                            // stay at its last percentage.
                            contentView?.findViewById<TextView>(R.id.tv_download_progress)?.visibility =
                                View.GONE
                            DownloadFileUtils.saveLocalFile(context, filePath, mimeType) {
                                Logger.debugTagged("", filePath)
                                HMUIToast.toast(context, "")
                                // 保存到相册后删除缓存文件
                                runSafely {
                                    FileUtils.deleteFile(File(filePath))
                                }
                            }
                        }
                    }
                })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pet_live_msg_share_picture_layout
    }

    /**
     * Centers the window before super.show(), so the gravity applies when the dialog first
     * appears.
     */
    override fun show() {
        dialog.window?.setGravity(Gravity.CENTER)
        super.show()
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    override fun hasWindowAnimation(): Boolean {
        return false
    }

    /**
     * Teardown: hides the video view, cancels the coroutine scope that runs share reports, pauses
     * and resets the player, and cancels every download held by the shared PetDownloadUtil
     * instance.
     */
    override fun onDialogDismissed() {
        super.onDialogDismissed()
        Logger.debugTagged("", "")
        contentView?.findViewById<PlayerView>(R.id.iv_share_picture)?.visibility = View.INVISIBLE
        coroutineSupport?.cancelChildren()
        coroutineSupport?.cancel()
        player?.pause()
        player?.reset()
        PetDownloadUtil.getInstance().cancelAll()
    }

    /**
     * Assigned in bindData from iv_share_picture and used by initPlayer.
     */
    private var playerView: PlayerView? = null
    /**
     * Created only by initPlayer, so it stays null for picture items and every player?. call then
     * does nothing.
     */
    private var player: IPlayer ? = null
    private var playbackPosition: Long = 0
    private var mediaUrl: String? = null
    private var traceId: String? = null
    val logTag = "PetLiveShareMsgPictureDialog"
    /**
     * Analytics record passed to the player through PlayerParams; initPlayer creates it again if
     * it is null and refills it for the current item.
     */
    private var videoInfo: PetVideoUbt.VideoInfo? = PetVideoUbt.VideoInfo()

    /**
     * Builds a PetExoPlayerImpl with autoplay and caching, and attaches its ExoPlayer to
     * playerView. It registers callbacks that swap the cover for the video, show the restart
     * button and record the video size, then prepares and starts playback. playerView must already
     * be set, or the video has nowhere to render.
     */
    private fun initPlayer() {
        if (videoInfo == null) {
            videoInfo = PetVideoUbt.VideoInfo()
        }
        // Fields come from the dialog's data; a missing cat house id becomes a blank value, and
        // scene is the fixed value "5".
        videoInfo?.catHouseId = data?.catHouseId ?: ""
        videoInfo?.nickname = data?.nickname
        videoInfo?.scene = "5"
        videoInfo?.videoUrl = data?.mediaInfo?.url
        videoInfo?.startTime = System.currentTimeMillis()
        player = PetExoPlayerImpl(
                context, PlayerParams().apply {
                    isAutoPlay = true
                    isUseCache = true
                    videoInfo = this@PetLiveShareMsgPictureDialog.videoInfo
                    maxBufferMs = 5000
                    bufferForPlaybackMs = 1000
                }
            )
        playerView?.player = player?.getExoPlayer()
        player?.apply {
            setDataSourcePath(data?.mediaInfo?.url ?: "")
            setLooping(true)
        }
        player?.getExoPlayer()?.repeatMode = Player.REPEAT_MODE_OFF
        // The listener ties player state to the views: the cover shows on errors, the video view
        // shows while playing, and the restart button shows when paused.
        player?.setPlayListener(object : PetPlayListener {
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Logger.debugTagged("", "--1-video 错误--${error.message}---${error.errorCodeName}")
                // On any playback error the cover image is made visible again, so it stands in for
                // the video.
                contentView?.findViewById<RoundedImageView>(R.id.iv_share_icon)?.visibility =
                    View.VISIBLE
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // The cover is hidden and the video view shown only once the player reports the
                // playing status with playWhenReady set.
                if (playWhenReady && playbackState == PetPlayStatus.playingStatus) {
                    contentView?.findViewById<RoundedImageView>(R.id.iv_share_icon)?.visibility =
                        View.GONE
                    contentView?.findViewById<PlayerView>(R.id.iv_share_picture)?.visibility =
                        View.VISIBLE
                    Logger.debugTagged("", "")
                }
                if (playbackState == PetPlayStatus.preparingStatus) {
                    Logger.debugTagged(logTag, "正在缓存视频----1--playWhenReady:-$playWhenReady")
                }
                // In the paused status the restart button appears, and the player is moved to
                // position 1, has looping turned off and is prepared again, ready for the restart
                // button or a tap on the video.
                if (playbackState == PetPlayStatus.pausedStatus) {
                    Logger.debugTagged(logTag, "视频播放完成----1--playWhenReady:-$playWhenReady")
                    contentView?.findViewById<ImageView>(R.id.iv_restart_video)?.visibility =
                        View.VISIBLE
                    player?.seekTo(1)
                    player?.setLooping(false)
                    player?.prepare()
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                Logger.debugTagged("", "${videoSize.width}---${videoSize.height}")
                // Kept for the native publish route, which passes them as video_width_key and
                // video_height_key.
                videoWidth = videoSize.width
                videoHeight = videoSize.height
            }
        })
        // All built-in controls are turned off. Keeping content on reset leaves the last frame
        // visible after the player resets, and a shutter color of 0 makes the shutter transparent.
        playerView?.apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            setControllerAutoShow(false)
            hideController()
            useController = false
            controllerHideOnTouch = true
            controllerAutoShow = false
            setShowRewindButton(false)
            setShowFastForwardButton(false)
            setShowNextButton(false)
            setShowPreviousButton(false)
            setShowMultiWindowTimeBar(false)
            setKeepContentOnPlayerReset(true)
            setShutterBackgroundColor(0)
        }
        // Tapping the video sends it back to the start and plays it.
        playerView?.setOnClickListener {
            player?.seekTo(0)
            player?.start()
        }
        player?.setLooping(true)
        player?.prepare()
        // Set again right before start(), so the recorded start time comes after player creation
        // and prepare().
        videoInfo?.startTime = System.currentTimeMillis()
        player?.start()
    }

    /**
     * Video dimensions reported by onVideoSizeChanged; both stay 0 until the player reports a
     * size.
     */
    private var videoWidth: Int ? = 0
    private var videoHeight: Int ? = 0
    /**
     * 1 marks a picture and any other value a video; bindData and every click handler that
     * branches on it read it again from the item.
     */
    private var mediaType = 1

    /**
     * Store the trace id before the user taps a share action; click tracking resolves it through
     * PetRecTraceManager.
     */
    fun setTraceId(traceId: String?) {
        this.traceId = traceId
    }

    fun getTraceId(): String ? {
        return this.traceId
    }

    /**
     * 下载图片/视频，成功后回调本地路径
     */
    private fun downloadMedia(url: String?, success: (String) -> Unit, fail: () -> Unit) {
        // An empty or non-http URL returns without calling success or fail, so the caller gets no
        // result at all.
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (url?.startsWith("http") == true) {
            var downloadDir = context.externalCacheDir.toString() + "/pet_msg_dialog_save_media"
            PetDownloadUtil.getInstance().download(
                url,
                downloadDir,
                object : PetDownloadUtil.OnDownloadListener {
                    override fun onDownloading(progress: Int) {
                        if (context == null) {
                            return
                        }
                        // Progress is shown in the same label and format as in downloadVideo.
                        Logger.debugTagged("", "正在下载进度：$progress")
                        context.runOnUiThread {
                            contentView?.findViewById<TextView>(R.id.tv_download_progress)?.text =
                                "${progress}%"
                            contentView?.findViewById<TextView>(R.id.tv_download_progress)?.visibility =
                                View.VISIBLE
                        }
                    }

                    // The progress label is hidden before success runs with the local path. Unlike
                    // downloadVideo, this path does not delete the downloaded file afterwards.
                    override fun onDownloadSuccess(filePath: String) {
                        if (context == null) {
                            return
                        }
                        context.runOnUiThread {
                            contentView?.findViewById<TextView>(R.id.tv_download_progress)?.visibility =
                                View.GONE
                            Logger.debugTagged("", filePath)
                            success.invoke(filePath)
                        }
                    }

                    override fun onDownloadFailed() {
                        if (context == null) {
                            return
                        }
                        context.runOnUiThread {
                            // fail runs on the UI thread, so callers may touch views or show
                            // toasts inside it directly.
                            fail.invoke()
                        }
                    }
                })
        }
    }

    /**
     * Logs the group-share click as type "2", then downloads the cover and forwards it together
     * with the video URL once storage permission is held or granted.
     */
    private fun saveVideo(
        mediaUrl: String,
        coverUrl: String,
        mediaType: Int
    ) {
        trackGroupShareClick("2")
        if (AndPermission.hasPermissions(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            downloadShare(coverUrl, mediaUrl, mediaType)
        } else {
            requestStoragePermission {
                downloadShare(coverUrl, mediaUrl, mediaType)
            }
        }
    }

    /**
     * Logs the group-share click as type "1" and downloads the picture itself; the video URL
     * passed on is "".
     */
    private fun saveImage(
        url: String,
        mediaType: Int
    ) {
        trackGroupShareClick("1")
        if (AndPermission.hasPermissions(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            downloadShare(url, "", mediaType)
        } else {
            requestStoragePermission {
                downloadShare(url, "", mediaType)
            }
        }
    }

    /**
     * Unlike the other click events, this one sends only the type and no rec_trace_id.
     */
    private fun trackGroupShareClick(type: String) {
        PetUbt.trackClickHash(PetClickEvent("miaowa_app_live_pic_groupshare_cli", "app_livepicshare")
            , hashMapOf("type" to type))
    }

    /**
     * Runtime request for both storage permissions. The rationale step continues the request at
     * once without showing an explanation. A grant runs the caller's action, and a denial opens
     * the settings dialog.
     */
    private fun requestStoragePermission(onGranted: () -> Unit) {
        AndPermission.with(context).runtime()
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .onGranted { onGranted.invoke() }
            .onDenied { showStoragePermissionDialog(context) }
            .rationale { _, _, executor ->
                executor.execute()
            }.start()
    }

    /**
     * Single-button dialog whose button dismisses it and opens this app's system details page.
     * FLAG_ACTIVITY_NEW_TASK lets the settings page start from a context that is not an Activity.
     * A null context shows nothing.
     */
    fun showStoragePermissionDialog(context: Context?) {
        context ?: return
        val builder = HMUIDialogHelperV2.Builder01(context)
        builder.setTitle("")
        builder.setMessage("请在设置页面，权限管理打开读写存储权限")
        val cancelButtonParams =
            IDialogContentProvider.ButtonParams()
        cancelButtonParams.setText("")
        cancelButtonParams.setType(0)
        cancelButtonParams.setColor(R.drawable.pet_batter_mock_live_bt_hint)
        cancelButtonParams.setTextSize(18)
        cancelButtonParams.setBold(true)
        cancelButtonParams.setHeight(50)
        cancelButtonParams.setAutoDismiss(true)
        cancelButtonParams.setBackgroundColor(R.color.pet_live_batter_hint_dialog_bt_text_color)
        cancelButtonParams.setClickListener { view ->
            // 打开应用详情页，手动开启权限
            HMUIDialogHelper.dismissDialog(view)
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package URI points the settings screen at this app, built from
            // context.packageName.
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        }
        builder.addButton(cancelButtonParams)
        builder.create().apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    /**
     * 下载图片/视频后转发到群聊
     */
    private fun downloadShare(
        url: String?,
        videoUrl: String,
        mediaType: Int
    ) {
        // The downloaded local path is passed both as the image path and as the fourth argument.
        // The cast requires the dialog's context to be an AppCompatActivity and throws for any
        // other kind.
        downloadMedia(url, { imgPath ->
            val activity = (context as AppCompatActivity)
            PetFeedManager.getInstance()
                .shareMediaToGroupChat(activity, imgPath, videoUrl, imgPath, mediaType)
        }, {
            // downloadMedia already calls fail on the UI thread, so this inner runOnUiThread only
            // posts the toast once more.
            context.runOnUiThread {
                HMUIToast.toast(context, "")
            }
        })
    }

    /**
     * Joins the shareData fields into a query string; with shareUserId 7 and shareType 1 it starts
     * ?shareUserId=7&shareType=1, and currTime adds the epoch milliseconds at the moment of
     * sharing.
     */
    private fun buildShareQuery(data: DynamicShareData) = "?shareUserId=${data.shareUserId}" +
            "&shareType=${data.shareType}" +
            "&blockType=${data.blockType}" +
            "&shareForm=${data.shareForm}" +
            "&businessId=${data.businessId}" +
            "${data.catHouseId}&catHouseName=${data.catHouseName}" +
            "&currTime=${System.currentTimeMillis()}"

    private fun buildFromQuery(data: DynamicShareData) = "?shareUserId=${data.shareUserId}" +
            "${data.catHouseId}&fromPageId=${data.fromPageId}"

    // 分享后上报
    private var coroutineSupport: CoroutineSupport? = CoroutineSupport()
    /**
     * Sends the share report for this item's id on coroutineSupport and reads the result without
     * acting on it; a report still running when the dialog is dismissed is cancelled with the
     * scope.
     */
    private fun reportVideoShared() {
        coroutineSupport?.launch {
            val result = PetLiveFeedNetClient.createPetLiveFeedService()
                .reportPetLiveMsgVideoShare(PetLiveMsgVideoShareReportRequest().apply { businessId = data?.id ?: "" })
                .await()
            result.isSuccess()
        }
    }
}
