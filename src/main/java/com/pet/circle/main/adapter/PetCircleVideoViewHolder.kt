/*
 * Shows one video post in the circle feed. bind sizes the video box from the first video's width,
 * height and orientation, then loads a snapshot cover sized to that box, fills the text and
 * cat-house label, and attaches a cached player keyed by position, URL and circleType. The
 * companion's shared current player lets only one row play at a time: startPlay makes this
 * holder's player current, which stops and rewinds the previous one, and stopPlay pauses it and
 * clears the slot. bind must run before startPlay, because bind creates or fetches the player. The
 * two visibility-ratio methods give the caller numbers for deciding when to call them.
 */
package com.pet.circle.main.adapter

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.android.exoplayer2.ui.PlayerView
import com.hello.pet.R
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.utils.PetTopicUtil
import com.hello.petplayer.IPlayer
import com.hello.petplayer.PlayerParams
import com.hello.petplayer.impl.PetExoPlayerImpl
import com.hello.petplayer.impl.PetPlayStatus
import com.hello.petplayer.impl.callback.PetPlayListener
import com.hello.petplayer.manager.PetCircleExoPlayerCache
import com.hello.petplayer.ubt.PetVideoUbt
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.routerprotocol.service.pet.config.PetAbConfigConstants
import com.pet.circle.main.PetCircleUIHelper
import com.pet.circle.main.PetCircleUIListener
import com.pet.circle.main.entity.PetCircleFeedListRecord
import com.pet.circle.main.utils.PetCircleUtils
import com.pet.circle.main.utils.setNoDoubleClickListener
import java.util.Locale

class PetCircleVideoViewHolder(itemView: View) : PetCircleViewHolder(itemView) {
    private var playListener: PetPlayListener? = null
    private var player: IPlayer? = null
    private var playerCacheKey: String = ""

    /**
     * Uses the holder's own position property, not bind's parameter, so the same URL in two rows
     * maps to two separate cache entries.
     */
    private fun createPlayerKey(videoUrl: String) = "${position}_$videoUrl"

    companion object {
        /**
         * Shared by every instance, so it holds at most one player across the whole feed.
         */
        private var current: IPlayer? = null
        /**
         * 目前的视频
         */
        fun getCurPlayer()=  current

        /**
         * The previous player is stopped and rewound to 0 before it is replaced. Passing null, or
         * this same player again, stops the player that is current now.
         */
        private fun setCurPlayer(player:IPlayer?){
            current?.stop()
            current?.seekTo(0)
            current = player
        }
    }

    /**
     * Chooses among three layouts. Narrow videos (ratio at or below 9:16) use a 226dp-high 9:16
     * box. Wide videos (ratio at or above 16:9) use the full width of view_max_width at 16:9.
     * Everything else goes to the 3:4 or 4:3 case. For example, 1080x1920 gives 0.5625, which is
     * narrow; if maxHeight is 678 px, the box is 381x678.
     */
    private fun resetVideoSize(videoWidth: Int, videoHeight: Int, videoVertical: Boolean, videoUrl: String) {
        Logger.debug("video--> videoWidth=$videoWidth  videoHeight=$videoHeight")
        var videoW = 0
        var videoH = 0
        val maxHeight = dip2px(itemView.context, 226.0)
        // The ratio is rounded to four decimals with Locale.US so the formatted string parses
        // back. A zero height yields Infinity, which is treated as wide, or NaN, which fails both
        // tests and falls to the 3:4 case.
        val ratio = String.format(Locale.US, "%.4f", videoWidth.toFloat() / videoHeight.toFloat()).toFloat()
        if (ratio <= 9f / 16f) {//是极窄视频
            Logger.debug("video--> 是极窄视频，按9:16居中展示 : $ratio")
            videoH = maxHeight
            videoW = (maxHeight * 9 / 16f).toInt()
            itemView.layoutVideo.layoutParams = FrameLayout.LayoutParams(videoW, videoH)
            setVideoCover(videoUrl, videoW, videoH)
        } else if (ratio >= 16f / 9f) {//是极宽视频
            Logger.debug("video--> 是极宽视频，按16:9居中展示 : $ratio")
            // Posting waits until view_max_width has been laid out, so its width is real. The box
            // size and cover are then applied asynchronously. For example, 1920x1080 rounds to
            // 1.7778, which is wide; a width of 1000 gives a height of 562.
            itemView.view_max_width.post {
                videoW = itemView.view_max_width.width
                videoH = (videoW / (16.0 / 9.0)).toInt()
                itemView.layoutVideo.layoutParams = FrameLayout.LayoutParams(videoW, videoH)
                setVideoCover(videoUrl, videoW, videoH)
            }
        } else {
            resetVideoSize34(videoVertical, videoUrl)
        }
    }

    /**
     * Also used when the video has no width or height. Vertical videos get width = maxHeight and
     * height = 4/3 of it. Any other orientation, including a missing one, gets the swapped 4:3
     * box. For example, a maxHeight of 570 gives 570x760 or 760x570.
     */
    private fun resetVideoSize34(videoVertical: Boolean, videoUrl: String) {
        val maxHeight = dip2px(itemView.context, 190.0)
        val videoW: Int
        val videoH: Int
        if (videoVertical) {//是竖版视频
            videoW = maxHeight
            videoH = (maxHeight * 4 / 3f).toInt()
            Logger.debug("video--> 是竖版视频，按3:4居中展示")
        } else {//是横版视频或可能是空
            videoH = maxHeight
            videoW = (maxHeight * 4 / 3f).toInt()
            Logger.debug("video--> 是横版视频，按4:3居中展示")
        }
        itemView.layoutVideo.layoutParams = FrameLayout.LayoutParams(videoW, videoH)

        setVideoCover(videoUrl, videoW, videoH)
    }

    //规定时间戳取到封面图
    private fun setVideoCover(videoUrl: String, width1: Int, height1: Int) {
        //根据宽高取做等比适配
        val url = if (width1 > height1) {
            "$videoUrl?x-oss-process=video/snapshot,t_1000,f_jpg,w_$width1,ar_auto"
        } else {
            "$videoUrl?x-oss-process=video/snapshot,t_1000,f_jpg,h_$height1,ar_auto"
        }
        // The snapshot query asks for the fixed t_1000 frame as a JPEG, constrained on width when
        // the box is wider than tall and on height otherwise; ar_auto is also passed.
        Logger.debug("video--> url=$url")
        // The placeholder stays transparent until the bitmap is ready, so the previous row's cover
        // is not shown at the new size.
        itemView.imageVideoPlaceHolder.alpha = 0f
        itemView.imageVideoPlaceHolder.scaleType = ImageView.ScaleType.CENTER_CROP
        itemView.imageVideoPlaceHolder.layoutParams.width = width1
        itemView.imageVideoPlaceHolder.layoutParams.height = height1

        // Kept in a field so release can cancel a pending load for this holder.
        coverIamge = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                if (resource?.isRecycled == true)
                    return
                resource ?: return
                // Posting reads layoutVideo's size after the new layout params have taken effect;
                // the wide case sets those params inside its own post. The recycled check is
                // repeated because the bitmap may be recycled before the post runs.
                itemView.layoutVideo.post {
                    if (resource.isRecycled)
                        return@post
                    val w: Int = itemView.layoutVideo.width
                    val h: Int = itemView.layoutVideo.height
                    val bitmap = if (w > h) {
                        //是按16:9展示的宽视频
                        imageScaleWithWidth(resource, w)
                    } else {
                        //是按3:4、4:3展示的视频
                        imageScaleWithHeight(resource, h)
                    }
                    itemView.imageVideoPlaceHolder.setImageBitmap(bitmap)
                    itemView.imageVideoPlaceHolder.alpha = 1f
                }
            }
        }
        // DiskCacheStrategy.NONE means the snapshot is fetched again instead of being stored on
        // disk.
        Glide.with(itemView.context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(coverIamge as SimpleTarget<Bitmap>)
    }

    private var coverIamge : SimpleTarget<Bitmap>?=null

    override fun bind(position: Int, entity: PetCircleFeedListRecord, uiCommentListener: PetCircleUIListener, payloads: List<Any>) {
        super.bind(position, entity, uiCommentListener, payloads)
        // A non-empty payload means a partial refresh. Only super.bind runs, and the player and
        // cover set up earlier are kept.
        if(payloads.isNotEmpty()){
            return
        }
        val videoInfo = PetVideoUbt.VideoInfo()

        // Only the first video is used. A missing list or URL becomes an empty string, which hides
        // the video card below.
        val videoUrl = if(entity.videos.isNullOrEmpty()) "" else (entity.videos?.getOrNull(0)?.url).orEmpty()

        if(videoUrl.isEmpty()){
            itemView.cv_layout_video.visibility = View.GONE
        }else{
            itemView.cv_layout_video.visibility = View.VISIBLE
        }

        videoInfo.videoUrl = videoUrl//视频地址
        videoInfo.nickname = entity.nickname //发布人
        videoInfo.videoId = entity.id //视频id
        videoInfo.isMute = false //是否是静音
        videoInfo.source = "猫友圈"

        // The value recorded for analytics ends up true, overriding the false set above.
        videoInfo.isMute = true

        val content = entity.content.toString()
        if(!TextUtils.isEmpty(entity.content)){
            itemView.tvContent.text = content
            // A lone newline counts as empty text and hides the content view.
            if(content.isNotEmpty() && content != "\n"){
                itemView.tvContent.visibility = View.VISIBLE
            }else{
                itemView.tvContent.visibility = View.GONE
            }
        }else{
            itemView.tvContent.visibility = View.GONE
        }

        //猫屋
        if(entity.catHouseName!=null&&entity.catHouseId!=null){
            //猫屋
            videoInfo.catHouseName = entity.catHouseName
            videoInfo.catHouseId = entity.catHouseId
            itemView.tvCatHouseName.visibility = View.VISIBLE
            itemView.tvCatHouseName.text = entity.catHouseName
        }else{
            itemView.tvCatHouseName.visibility = View.GONE
        }

        //猫屋
        itemView.tvCatHouseName.setOnClickListener {
            // Tapping the label does nothing when the cat-house id is null.
            entity.catHouseId?.let { PetCircleUIHelper.jumpCatHousePage(itemView.context, it, getAdSource()) }
        }

        //适配视频宽高
        if((entity.videos?.size?:0) > 0){
            val width = entity.videos?.get(0)?.width
            val height = entity.videos?.get(0)?.height
            // Only the exact string "vertical" counts as portrait. Any other value, or null, gives
            // the landscape box.
            val vertical = entity.videos?.get(0)?.orientation == "vertical" //true 竖版

            if (width != null && height != null) {
                resetVideoSize(width.toInt(), height.toInt(), vertical, videoUrl)
            } else {//没取到
                resetVideoSize34(vertical, videoUrl)
            }
        }

        // Including circleType keeps the same video in different circle types from sharing one
        // player.
        playerCacheKey = createPlayerKey(videoUrl) + "_circleType=${circleType}"
        // On a cache miss, a new player is built that does not autoplay and is muted when the AB
        // flag is enabled, then it is stored under the key. On a hit, only the analytics info is
        // replaced.
        player = PetCircleExoPlayerCache.get(playerCacheKey) as IPlayer?
        if (player == null) {
            videoInfo.abGroup = if (PetAbConfigConstants.enabled) 1 else 0
            videoInfo.isFromCache = false
            val playerParams = PlayerParams().apply {
                setMuted(PetAbConfigConstants.enabled)
                setAutoPlay(false)
                setPlayWhenReady(false)
                setUseCache(true)
                setVideoInfo(videoInfo)
            }
            player = PetExoPlayerImpl(itemView.context, playerParams).apply {
                setDataSourcePath(videoUrl)
                PetCircleExoPlayerCache.put(playerCacheKey, this)
            }
        } else {
            player?.setVideoInfo(videoInfo)
        }

        // Volume follows the shared mute flag on every bind, whatever muted setting the player was
        // created with.
        itemView.playerView.player = player?.getExoPlayer()
        player?.setLooping(false)
        player?.getExoPlayer()?.volume = if(PetCircleUIHelper.videoIsMute.get()) 0f else 1f

        player?.setVideoInfo(videoInfo)

        // An idle state shows the cover again. A playing state with playWhenReady hides the cover
        // and fills timing fields on the shared current player's info. isReported limits the
        // report to once until startPlay resets it.
        playListener = object : PetPlayListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                Logger.debugTagged("直播埋点","猫友圈视频-播放器状态-${playbackState}")
                if(videoInfo.videoId!=entity.id){
                    Logger.debugTagged("直播埋点","不是当前 回调--${entity.nickname}")
                    return
                }
                if (playbackState == PetPlayStatus.idleStatus) {
                    itemView.imageVideoPlaceHolder.visibility = View.VISIBLE
                } else if (playbackState == PetPlayStatus.playingStatus) {
                    if(playWhenReady){
                        itemView.imageVideoPlaceHolder.visibility = View.INVISIBLE
                        Logger.debugTagged("直播埋点","猫友圈视频-播放器状态-准备完成可以播放---${entity.id}")
                        //设置开始记录的时间
                        getCurPlayer()?.let {
                            if(it.videoInfo!=null){
                                it.videoInfo?.apply {
                                    // Start times at 0 or below give a duration of 0. For example,
                                    // with playStartTime at T and the playing state at T+350 ms,
                                    // playDuration is 350.
                                    firstFrameDuration = System.currentTimeMillis() - startTime
                                    if (preloadStartTime > 0) {
                                        preloadDuration = System.currentTimeMillis() - preloadStartTime
                                    } else {
                                        preloadDuration = 0
                                    }

                                    if (playStartTime > 0) {
                                        playDuration = System.currentTimeMillis() - playStartTime
                                    } else {
                                        playDuration = 0
                                    }

                                    errorCode = "0"
                                    if (!isReported) {
                                        isReported = true
                                        PetVideoUbt.reportVideoPlay(videoInfo)
                                    }
                                }
                            }
                        }
                    }
                } else if (playbackState == PetPlayStatus.preparingStatus) {
                    Logger.debugTagged("直播埋点","猫友圈视频-播放器状态-缓冲中---${entity.id}")
                }else if(playbackState==PetPlayStatus.pausedStatus){
                    Logger.debugTagged("直播埋点","猫友圈视频-播放器状态释放播放器---${entity.id}")
                }
            }
        }

        player?.setPlayListener(playListener!!)

        // prepare runs on every full bind, including when the player came from the cache.
        player?.prepare()
        Logger.debugTagged("直播埋点","设置到原始预加载时间--${videoInfo.preloadStartTime}---${entity.id}")

        //封面图
        itemView.imageVideoPlaceHolder.visibility = View.VISIBLE
        itemView.layoutPlayerController.setNoDoubleClickListener {
            PetRecTraceManager.getRecTraceManager(getAdSource())?.clickTopicTypeTrack("miaowa_app_topicpage_content_videoplay",entity.id ,mBelongTopIdId, circleType)
            // circleType 6 sends an extra follow-page click event before the shared click trace
            // and the preview call.
            if(circleType==6){
                val event = PetClickEvent("app_miaowa_frends_followpage_myq_cli", "app_miaowa_frends_followpage_show")
                val map = hashMapOf(
                    Pair("myqId" , "${entity.id}")
                )
                PetUbt.trackClickHash(event, map)
            }

            PetRecTraceManager.getRecTraceManager(getAdSource())?.circleContentTrackClick("${entity.id}")
            uiCommentListener.preViewVideo(position, videoUrl, "${entity.id}")
        }

        // Selected means sound on. Toggling flips the shared mute flag, but only this holder's
        // player changes volume right away; other rows pick it up on their next bind.
        itemView.imageVolume.isSelected = !PetCircleUIHelper.videoIsMute.get()
        itemView.imageVolume.setNoDoubleClickListener {
            it.isSelected = !it.isSelected
            PetCircleUIHelper.videoIsMute.set(!it.isSelected)
            player?.getExoPlayer()?.volume = if(PetCircleUIHelper.videoIsMute.get()) 0f else 1f
        }

        itemView.tvContent.setOnLongClickListener {
            PetCircleUtils.copyToClipBoard(itemView.context ,itemView.tvContent.text.toString())
            // Returning false leaves the long press unconsumed.
            false
        }

        // Topic spans are applied to the raw content string whether or not tvContent is visible.
        PetTopicUtil.applyTopicSpans(itemView.tvContent, "$content", entity.topicList, R.color.color_0088ff, sourceTag = getCliSource())

    }


    /**
     * 计算视频的可见比例
     */
    fun calcPlayerViewVisibleRatio(): Double {
        // Returns the visible share of the player view relative to a 55dp bar, capped at 1, or 0.0
        // if anything throws. For example, with a screen of 2000, a bar of 165, a view height of
        // 600 and a top of 1700, the visible height is 2000-165-1700 = 135, giving 0.225. A top of
        // 100 gives 1735, which is capped to 1.0.
        try {
            val location = IntArray(2)
            itemView.playerView.getLocationOnScreen(location)
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val bottomBarHeight = dip2px(itemView.context, 55.0)
            val viewHeight = itemView.playerView.height
            val top = location[1]
            val visibleHeight = if (top - bottomBarHeight < 0) {
                top + viewHeight - bottomBarHeight
            } else {
                screenHeight - bottomBarHeight - top
            }
            return Math.min(visibleHeight.toDouble() / viewHeight, 1.0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0.0
    }

    /**
     * 计算视频的可见比例
     */
    fun calcPlayerViewVisibleRatio2(): DoubleArray {
        // min is the line at 75% of the screen height and max the line at 25%. Each is returned as
        // an offset from the view's top, in units of view height. For example, with a screen of
        // 2000, a view height of 600 and a top of 900, the result is (1500-900)/600 = 1.0 and
        // (500-900)/600 ≈ -0.667. A value between 0 and 1 means that line crosses the view.
        try {
            val location = IntArray(2)
            itemView.playerView.getLocationOnScreen(location)
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels.toDouble()
            val height = itemView.playerView.height.toDouble()
            val screenBeishu = 75.0
            val screenBeishu2 = 25.0
            //视频顶部的y
            val videoTop = location[1].toDouble()
            //y轴最小值
            val min = screenHeight - (screenHeight - screenHeight * screenBeishu / 100)
            //y轴最大值
            val max = screenHeight - (screenHeight - screenHeight * screenBeishu2 / 100)

            return doubleArrayOf(
                (min - videoTop) / height,
                (max - videoTop) / height
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return doubleArrayOf(0.0, 0.0)
    }


    /**
     * Scales uniformly so the height becomes dst_h, keeping the aspect ratio. For example, 400x300
     * scaled to 570 uses a factor of 1.9 and gives 760x570. A zero or negative size returns the
     * input unchanged.
     */
    fun imageScaleWithHeight(bitmap: Bitmap, dst_h: Int): Bitmap {
        val src_w = bitmap.width
        val src_h = bitmap.height
        if (src_w > 0 && src_h > 0 && dst_h > 0) {
            val scale_h = dst_h.toFloat() / src_h
            val matrix = Matrix()
            matrix.postScale(scale_h, scale_h)
            return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true)
        }
        return bitmap
    }

    /**
     * Same as imageScaleWithHeight, but the width is matched. For example, 300x400 scaled to 600
     * gives 600x800.
     */
    fun imageScaleWithWidth(bitmap: Bitmap, dst_w: Int): Bitmap {
        val src_w = bitmap.width
        val src_h = bitmap.height
        if (src_w > 0 && src_h > 0 && dst_w > 0) {
            val scale_w = dst_w.toFloat() / src_w
            val matrix = Matrix()
            matrix.postScale(scale_w, scale_w)
            return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true)
        }
        return bitmap
    }

    fun isPlaying(): Boolean {
        // Reports the player's isPrepared flag, or false when there is no player yet.
        return player?.isPrepared?:false
    }

    override fun release(holder: PetCircleViewHolder) {
        super.release(holder)
        Logger.debugTagged("直播埋点","猫友圈短视频释放")
        // Cancels any pending cover load, so a late bitmap does not land on a row that has been
        // reused.
        coverIamge?.let { Glide.clear(it)}
    }

    /**
     * Making this player current stops and rewinds whichever player was current before. Looping is
     * switched on here, after bind turned it off.
     */
    fun startPlay() {
        setCurPlayer(player)
        player?.seekTo(0)
        Logger.debugTagged("直播埋点","猫友圈短视频start-play---")
        player?.setLooping(true)
        if(player is PetExoPlayerImpl) {
            (player as PetExoPlayerImpl).getVideoInfo()?.apply {
                playStartTime = System.currentTimeMillis()
                isReported = false
            }
        }
        player?.start()
    }

    fun stopPlay() {
        Logger.debugTagged("直播埋点","猫友圈短视频stop----")
        player?.pause()
        // Clearing the slot also stops and rewinds the player that is current, which after this
        // holder's startPlay is this holder's paused player.
        setCurPlayer(null)
    }

}

/**
 * Each access runs findViewById again; no result is stored.
 */
private val View.layoutVideo: RelativeLayout get() = findViewById(R.id.layoutVideo)
private val View.view_max_width: View get() = findViewById(R.id.view_max_width)
private val View.imageVideoPlaceHolder: ImageView get() = findViewById(R.id.imageVideoPlaceHolder)
private val View.cv_layout_video: CardView get() = findViewById(R.id.cv_layout_video)
private val View.tvContent: TextView get() = findViewById(R.id.tvContent)
private val View.tvCatHouseName: TextView get() = findViewById(R.id.tvCatHouseName)
private val View.playerView: PlayerView get() = findViewById(R.id.playerView)
private val View.layoutPlayerController: RelativeLayout get() = findViewById(R.id.layoutPlayerController)
private val View.imageVolume: ImageView get() = findViewById(R.id.imageVolume)
