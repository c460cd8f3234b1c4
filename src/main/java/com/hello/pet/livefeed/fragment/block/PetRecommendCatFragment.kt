/*
 * Shows a recommended cat house as a feed block: a map fixed near the device location with an
 * animated info window, a muted intro video with a still cover, and two auto-scrolling text lists.
 * onViewCreated creates the map and sets its camera, binds the data, then builds the player.
 * onResume re-dispatches the room data, may reload the video source and binds again. onPause and
 * onDestroyView stop the map, the video and the animator. rebindData does most of the work: it
 * picks a static image or a live location, fills the info window and calls showInfoWindow, which
 * needs the window to be laid out already.
 */
package com.hello.pet.livefeed.fragment.block

import android.animation.AnimatorSet
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.hello.pet.R
import com.hello.pet.livefeed.PetLiveTabServiceInstance
import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.widget.MyMapView
import com.hello.pet.support.ubt.PetBaseUbtInfo
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.hello.pet.support.utils.LocationUtils
import com.hello.pet.support.utils.dp2px
import com.hello.pet.ui.utils.PetMapInfoWindowAnimatorUtils
import com.hello.pet.ui.widget.PetTextListAutoScrollView
import com.hello.petplayer.IPlayer
import com.hello.petplayer.PlayerParams
import com.hello.petplayer.impl.PetExoPlayerImpl
import com.hello.petplayer.impl.PetPlayStatus
import com.hello.petplayer.impl.callback.PetPlayListener
import com.hello.petplayer.livevideo.utils.PetVideoUtils
import com.hello.petplayer.ubt.PetVideoUbt
import com.cytavel.ads.ext.visible
import com.cytavel.magiccube.parser.engine.ColorParser
import com.cytavel.mapbundle.LocationListener
import com.cytavel.mapbundle.LocationManager
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.makeramen.roundedimageview.RoundedImageView

class PetRecommendCatFragment : PetBaseBlockFragment() {
    private val logTag = "PetRecommendCatFragment"

    /**
     * Holds the running show animation, so the next show or onDestroyView can end it before
     * anything else touches the window.
     */
    private var infoWindowAnimator: AnimatorSet? = null
    /**
     * Set true when the window is shown. Set false on pause, and after the camera settles just
     * before rebinding.
     */
    private var infoWindowVisible: Boolean = false

    companion object {
        /**
         * Attaches an empty Bundle first, then hands extraParam to the setArguments(Map) overload,
         * which is a different call from the Bundle setter.
         */
        fun newInstance(extraParam: Map<String, Any>): PetRecommendCatFragment {
            val args = Bundle()
            val fragment = PetRecommendCatFragment()
            fragment.arguments = args
            fragment.setArguments(extraParam)
            return fragment
        }
    }

    /**
     * Becomes false only in rebindData's static-image branch. The next rebind that takes the
     * location branch makes one location request and sets it back to true. Because it starts true,
     * the first location-branch rebind makes no request.
     */
    private var locationRequested: Boolean = true
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {}

    override fun bindData(roomData: BlockRoomData?) {}

    override fun getContentViewId(): Int {
        return R.layout.pet_recommend_cat_fragment_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters. playerView is looked up first so parseArguments can attach the player. The
     * map's onCreate must run before isLandAllowed reads map. rebindData runs before
     * parseArguments, so on this first pass its player calls in showInfoWindow see a null player.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerView = mRootView?.findViewById<PlayerView>(R.id.house_video)
        this.view?.findViewById<MyMapView>(R.id.apply_map_view)?.onCreate(savedInstanceState)
        initListener()
        isLandAllowed()
        rebindData()
        parseArguments()
    }


    /**
     * Stops the marquee, destroys the map and ends any info-window animation. It then pauses and
     * resets the player so nothing plays after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records)?.stop()
        view?.findViewById<MyMapView>(R.id.apply_map_view)?.onDestroy()
        infoWindowAnimator?.end()
        player?.pause()
        player?.reset()
    }

    /**
     * Passes the low-memory signal on to the map view, alongside the onCreate, onResume, onPause
     * and onDestroy it also receives.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        view?.findViewById<MyMapView>(R.id.apply_map_view)?.onLowMemory()
    }

    private fun initListener() {
        applyTextShadow()
        // Tapping the pause overlay starts playback muted and hides both the overlay and the
        // captured cover frame.
        view?.findViewById<ImageView>(R.id.iv_video_pause)?.setOnClickListener {
            player?.start()
            player?.setVolume(0f)
            view?.findViewById<ImageView>(R.id.iv_video_pause)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_video_cover)?.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.tv_cat_house_desc)?.setOnClickListener {
            // Tracks the click. tabType becomes 2 when currentTabPosition is 0 and 1 for any other
            // tab, and empty strings stand in for a missing id or flag.
            val event = PetClickEvent("miaowa_app_homepage_subscribecard_cli", "miaowa_homepage")
            val data = HashMap<String, String>()
            data["cat_house_id"] = loadRoomData()?.localBlockId ?: ""
            data["tabType"] = (if (currentTabPosition == 0) 2 else 1).toString()
            data["sameCityFlag"] = loadRoomData()?.blockData?.sameCityFlag ?: ""
            PetUbt.trackClickHash(event, data, PetBaseUbtInfo().apply {
                setAdSource(this@PetRecommendCatFragment.adSource)
            })
            Logger.debugTagged("", "" + loadRoomData()?.localBlockId)
            // Only a callback result of 1 goes on. The block is removed after 500 ms, and only if
            // the fragment still has a context when the delayed runnable runs. The second-flow
            // page opens at once with the cat house id and ad source.
            blockDataService?.queryUserInfo(loadRoomData()?.localBlockId ?: "") {
                if (it == 1) {
                    view?.findViewById<TextView>(R.id.tv_cat_house_desc)?.run {
                        postDelayed({
                            if (this@PetRecommendCatFragment.context != null) {
                                PetLiveTabServiceInstance.removeSingleBlock(
                                    loadRoomData()?.localBlockId ?: "",
                                    loadRoomData()?.templateKey ?: ""
                                )
                            }
                        }, 500)

                    }
                    HelloRouter.createPathRequest(context, "/pet/secondflow").putExtra(
                        "cathouseId", loadRoomData()
                            ?.localBlockId
                    ).putExtra(PetRecTraceManager.KEY_AD_SOURCE, adSource).start()
                }

            }
        }

    }

    /**
     * The override writes nothing to outState and does not call super.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Camera offset grows with screen density at zoom 12. With density 3.0 the centre moves
     * +0.0654 in latitude and +0.0006 in longitude; with density 2.0 it moves +0.0436 and +0.0004.
     * onLocationSuccess in rebindData calls this again to re-centre on the newly fetched location.
     */
    private fun isLandAllowed() {
        //按屏幕密度偏移地图中心，地图缩放级别12
        val densityDpi = Resources.getSystem().displayMetrics.density.toDouble()
        val currentLatLng = LocationManager.getInstance().currentLatLng
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
            LatLng(
                currentLatLng.latitude + (0.0218 * densityDpi),
                currentLatLng.longitude + (0.0002 * densityDpi)
            ), 12f
        )

        view?.findViewById<MyMapView>(R.id.apply_map_view)?.map?.run {
            // All gestures and zoom controls are off, so the camera moves only through moveCamera
            // here.
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isScrollGesturesEnabled = false
            uiSettings.isZoomGesturesEnabled = false
            setMyLocationStyle(MyLocationStyle())
            moveCamera(cameraUpdate)
            setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                override fun onCameraChange(p0: CameraPosition?) {
                }

                // Once the camera settles, the window is flagged hidden and the data is rebound.
                // showInfoWindow then repositions it with the new projection, but only if card
                // info exists and this block is the current one.
                override fun onCameraChangeFinish(p0: CameraPosition?) {
                    if (loadRoomData()?.blockData?.authorizedCardInfo != null && isCurrentBlockPosition()) {
                        infoWindowVisible = false
                        rebindData()
                    }
                }
            })

        }

    }

    /**
     * Places the info window so its bottom edge sits on the screen point of the current location,
     * then fades it in.
     */
    private fun showInfoWindow() {

        // An already visible window is left where it is. Call sites that want it moved must hide
        // it first, as onPause does.
        if (view?.findViewById<View>(R.id.in_info_window)?.visibility == View.VISIBLE) {
            return
        }

        val position = LocationManager.getInstance().currentLatLng


        val point = LatLng(position.latitude, position.longitude)
        val screenLocation = view?.findViewById<MyMapView>(R.id.apply_map_view)?.map?.projection?.toScreenLocation(
            point
        )//LatLng对象转换点屏幕坐标
        val visibleHeight = view?.findViewById<View>(R.id.in_info_window)?.height ?: 0
        // Height 0 means the window has not been laid out yet, so no position can be computed. The
        // call does nothing, and a later rebind retries.
        if (visibleHeight == 0) {
            return
        }

        val layoutParams =
            view?.findViewById<View>(R.id.in_info_window)?.layoutParams as ConstraintLayout.LayoutParams?
        layoutParams?.topMargin = (screenLocation?.y ?: 0) - visibleHeight


        view?.findViewById<View>(R.id.in_info_window)?.layoutParams = layoutParams
        // Ends the previous animation before starting a new one, so two animators never drive the
        // same view.
        infoWindowAnimator?.end()

        // Starts INVISIBLE rather than GONE, so the view keeps its layout while the animator
        // reveals it over 500 ms.
        view?.findViewById<View>(R.id.in_info_window)?.visibility = View.INVISIBLE
        infoWindowVisible = true
        infoWindowAnimator = PetMapInfoWindowAnimatorUtils.showInfoWindowWithAnim(
            view?.findViewById<View>(
                R.id.in_info_window
            ), 500
        )
        // Starts the video muted whenever the player is not yet prepared.
        if (player?.isPrepared != true) {
            player?.start()
            player?.setVolume(0f)
        }
    }

    /**
     * Does nothing when detached, since requireContext below would throw.
     */
    private fun rebindData() {
        if (context == null) {
            return
        }
        val backgroundImageUrl = loadRoomData()?.blockData?.backgroundImageUrl
        // The static background image is used only when a URL exists and fine location permission
        // is missing. In every other case the image is hidden and the live map shows.
        if (!TextUtils.isEmpty(backgroundImageUrl) && !LocationUtils.hasFineLocationPermission(requireContext())) {
            Glide.with(context).load(backgroundImageUrl).asBitmap().dontAnimate()
                .into(view?.findViewById<ImageView>(R.id.iv_map_picture))
            view?.findViewById<RoundedImageView>(R.id.iv_map_picture)?.visibility = View.VISIBLE
            locationRequested = false
        } else {
            // Fetches one location only after a previous rebind showed the static image, which
            // covers permission granted while the block was on screen.
            if (!locationRequested) {
                LocationManager.getInstance().getOnceLocation(context, object : LocationListener {
                    override fun onLocationFail(errorCode: Int, msg: String?) {
                    }

                    override fun onLocationSuccess(location: AMapLocation?) {
                        isLandAllowed()
                    }
                })
            }
            locationRequested = true
            view?.findViewById<RoundedImageView>(R.id.iv_map_picture)?.visibility = View.GONE
        }

        // Fills the info window from authorizedCardInfo. Community and suffix labels are hidden
        // when empty, and the title and button text fall back to an empty string.
        loadRoomData()?.blockData?.authorizedCardInfo?.let { authorizedCardInfo ->
            view?.findViewById<View>(R.id.in_info_window)?.findViewById<TextView>(R.id.tv_title_layout)?.text =
                "${authorizedCardInfo.title ?: ""}"
            if (!TextUtils.isEmpty(authorizedCardInfo.community)) {
                view?.findViewById<View>(R.id.in_info_window)?.findViewById<TextView>(R.id.tv_area_name)?.text =
                    "${authorizedCardInfo.community ?: ""}"
                view?.findViewById<View>(R.id.in_info_window)?.findViewById<TextView>(R.id.tv_area_name)
                    ?.visibility = View.VISIBLE
            } else {
                view?.findViewById<View>(R.id.in_info_window)?.findViewById<TextView>(R.id.tv_area_name)
                    ?.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(authorizedCardInfo.communitySuffix)) {
                view?.findViewById<View>(R.id.in_info_window)?.findViewById<TextView>(R.id.tv_community_suffix)
                    ?.text = "${authorizedCardInfo.communitySuffix ?: ""}"
                view?.findViewById<View>(R.id.in_info_window)?.findViewById<TextView>(R.id.tv_community_suffix)
                    ?.visibility = View.VISIBLE
            } else {
                view?.findViewById<View>(R.id.in_info_window)?.findViewById<TextView>(R.id.tv_community_suffix)
                    ?.visibility = View.GONE
            }
            view?.findViewById<View>(R.id.in_info_window)?.findViewById<TextView>(R.id.tv_cat_house_desc)?.text =
                "${authorizedCardInfo.buttonText ?: ""}"
            showInfoWindow()
        }

        // Both marquee lists come from recommendCatHouseDetail; a null list leaves its view
        // untouched.
        loadRoomData()?.recommendCatHouseDetail?.let {
            showApplyRecords(it.backCardMarqueeList)
            showVideoApplyRecords(it.introduceInfo?.revolvingDoorList)
        }
    }

    /**
     * Hides the info window so the next showInfoWindow positions it again. Also stops the video
     * and shows the pause overlay, so returning needs a tap or showInfoWindow to play.
     */
    override fun onPause() {
        super.onPause()
        view?.findViewById<MyMapView>(R.id.apply_map_view)?.onPause()
        view?.findViewById<View>(R.id.in_info_window)?.visibility = View.INVISIBLE
        infoWindowVisible = false
        player?.stop()
        view?.findViewById<ImageView>(R.id.iv_video_pause)?.visibility = View.VISIBLE

    }

    override fun onResume() {
        super.onResume()

        // Blocks that are not current skip the map resume, data dispatch and rebind.
        if (!isCurrentBlockPosition()) {
            return
        }
        // Clears map overlays before resuming the map view.
        view?.findViewById<MyMapView>(R.id.apply_map_view)?.map?.clear()
        view?.findViewById<MyMapView>(R.id.apply_map_view)?.onResume()

        // Only a DATA_CHANGE carrying a BlockRoomData reloads the video. It uses the detail's URL
        // or the fixed fallback URL, loops, prepares and stays muted.
        blockDataService?.dispatchRoomData(loadRoomData()) { subType, dataValue ->
            if (dataValue is BlockRoomData && subType == PetRoomSubDataType.DATA_CHANGE) {
                if (loadRoomData()?.recommendCatHouseDetail != null) {
                    player?.setDataSourcePath(
                        loadRoomData()?.recommendCatHouseDetail?.introduceInfo?.introduceVideoUrl
                            ?: "https://pet-miaowa.51downapp.cn/Caches/hZeZv_sub_living_video.mp4"
                    )
                    player?.setLooping(true)
                    player?.prepare()
                    player?.setVolume(0f)
                }
            }
        }

        // Rebinds after the dispatch call is made, whether or not its callback has run yet.
        rebindData()
    }

    override fun onHide() {
        super.onHide()
    }

    override fun onShow() {
        super.onShow()
        // Exposure tracking uses the same three keys and the same tab mapping as the click
        // handler.
        val event = PetExposeEvent("miaowa_homepage", "miaowa_app_homepage_subscribecard_show")
        val data = HashMap<String, String>()
        data["cat_house_id"] = loadRoomData()?.localBlockId ?: ""
        data["tabType"] = (if (currentTabPosition == 0) 2 else 1).toString()
        data["sameCityFlag"] = loadRoomData()?.blockData?.sameCityFlag ?: ""
        PetUbt.trackExposeHash(
            event, data, PetBaseUbtInfo().apply {
                setAdSource(this@PetRecommendCatFragment.adSource)
            }
        )
    }

    override fun onBlockReady() {
    }


    /**
     * Tracking info handed to the player through PlayerParams and filled in parseArguments.
     */
    private var videoInfo: PetVideoUbt.VideoInfo? = PetVideoUbt.VideoInfo()
    private var playerView: PlayerView? = null
    private var player: IPlayer? = null
    private var videoCoverBitmap: Bitmap? = null

    /**
     * Builds the player, so it must run after playerView has been found. It runs once per view
     * creation, and onDestroyView resets the player.
     */
    private fun parseArguments() {

        if (videoInfo == null) {
            videoInfo = PetVideoUbt.VideoInfo()
        }

        // Copies the cat house id and name into videoInfo and sets sourceType to the string "6".
        videoInfo?.let {
            it.catHouseId = loadRoomData()?.catHouseId
        }
        videoInfo?.let {
            it.catHouseName = loadRoomData()?.catHouseName
        }
        videoInfo?.let {
            it.sourceType = 6.toString()
        }
        // Asks for autoplay, caching and muted audio, and passes videoInfo along for tracking.
        val builder = PlayerParams().apply {
            playWhenReady = true
            useCache = true
            muted = true
            videoInfo = this@PetRecommendCatFragment.videoInfo
        }

        player = PetExoPlayerImpl(requireContext(), builder)
        playerView?.setPlayer(player?.exoPlayer)
        player?.setDataSourcePath(
            loadRoomData()?.recommendCatHouseDetail?.introduceInfo?.introduceVideoUrl
                ?: "https://pet-miaowa.51downapp.cn/Caches/hZeZv_sub_living_video.mp4"
        )
        // Repeat is off here. onResume's setLooping(true) can turn looping on for reloaded
        // sources.
        player?.exoPlayer?.repeatMode = Player.REPEAT_MODE_OFF
        player?.setPlayListener(object : PetPlayListener {


            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Logger.debugTagged("", "--1-video 错误--" + error.message + "---" + error.errorCodeName)
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)


                Logger.debugTagged("", "" + videoSize.width + "---" + videoSize.height)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)

                // The video surface is shown and both overlays hidden only once the player reports
                // playing with playWhenReady set.
                if (playWhenReady && playbackState == PetPlayStatus.playingStatus) {
                    Logger.debugTagged("", "")
                    view?.findViewById<PlayerView>(R.id.house_video)?.visibility = View.VISIBLE
                    view?.findViewById<ImageView>(R.id.iv_video_pause)?.visibility = View.GONE
                    view?.findViewById<ImageView>(R.id.iv_video_default_cover)?.visibility =
                        View.GONE
                }

                if (playbackState == PetPlayStatus.preparingStatus) {
                    Logger.debugTagged(logTag, "正在缓存视频----1--playWhenReady:-" + playWhenReady)
                }
                // On pausedStatus the pause overlay returns. The player seeks to position 1, turns
                // looping off, re-prepares, mutes and stops, so it rests on an early frame instead
                // of the last one.
                if (playbackState == PetPlayStatus.pausedStatus) {
                    Logger.debugTagged(logTag, "视频播放完成----1--playWhenReady:-" + playWhenReady)
                    view?.findViewById<ImageView>(R.id.iv_video_pause)?.visibility = View.VISIBLE
                    player?.apply {
                        seekTo(1)
                        setLooping(false)//播放完后暂停播放
                        prepare()
                        setVolume(0f)
                        stop()
                    }
                }
            }


        })

        // The video fills the view by zooming and cropping, with no controller or transport
        // buttons. It keeps its last frame across a reset and has a transparent shutter.
        playerView?.apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            controllerAutoShow = false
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

        // Tapping the video captures the current frame as a cover before stopping, so the view
        // shows a still image under the pause overlay.
        playerView?.setOnClickListener {
            view?.findViewById<ImageView>(R.id.iv_video_pause)?.visibility = View.VISIBLE
            setVideoCover()
            player?.stop()
            player?.setVolume(0f)

        }
        // Prepares, seeks to 0 and stops, so the player is loaded but idle until the overlay is
        // tapped or showInfoWindow starts it.
        player?.prepare()
        player?.seekTo(0)
        player?.stop()
        player?.setVolume(0f)

    }


    /**
     * Does nothing below API 24. On newer versions it copies the current video frame into
     * iv_video_cover, in a way that depends on the surface type.
     */
    private fun setVideoCover() {

        if (Build.VERSION.SDK_INT >= 24) {
            if (view?.findViewById<PlayerView>(R.id.house_video) != null) {
                if (requireView().findViewById<PlayerView>(R.id.house_video).videoSurfaceView
                            is SurfaceView
                ) {//SurfaceView 需从 Surface 复制画面
                    val surfaceView =
                        requireView().findViewById<PlayerView>(R.id.house_video).videoSurfaceView as SurfaceView
                    PetVideoUtils.copyFrameFromSurface(
                        surfaceView,
                        requireView().findViewById<PlayerView>(R.id.house_video).height,
                        requireView().findViewById<PlayerView>(R.id.house_video).width
                    ) {
                        view?.findViewById<ImageView>(R.id.iv_video_cover)?.visibility = View.VISIBLE
                        view?.findViewById<ImageView>(R.id.iv_video_cover)?.setImageBitmap(it)
                    }
                } else if (requireView().findViewById<PlayerView>(R.id.house_video).videoSurfaceView
                            is TextureView
                ) {
                    // TextureView gives its bitmap only when the player is prepared. Otherwise the
                    // last captured bitmap is shown again, and that may be null.
                    if (player?.isPrepared == true) {
                        videoCoverBitmap =
                            ((requireView().findViewById<PlayerView>(R.id.house_video).videoSurfaceView
                                    as TextureView).bitmap)
                    }
                    Logger.debugTagged("", "" + (videoCoverBitmap != null) + "j截图是否为空")
                    view?.findViewById<ImageView>(R.id.iv_video_cover)?.visibility = View.VISIBLE
                    view?.findViewById<ImageView>(R.id.iv_video_cover)?.setImageBitmap(videoCoverBitmap)
                }
            }
        }
    }

    private fun applyTextShadow() {
        // Outline ambient and spot shadow colours need API 28, so older versions keep the
        // defaults.
        if (Build.VERSION.SDK_INT >= 28) {
            view?.findViewById<TextView>(R.id.tv_cat_house_desc)?.setOutlineAmbientShadowColor(
                ColorParser.parseColor("")
            )
            view?.findViewById<TextView>(R.id.tv_city_cat_house_desc)
                ?.setOutlineAmbientShadowColor(ColorParser.parseColor(""))
            view?.findViewById<TextView>(R.id.tv_city_cat_house_desc)?.outlineSpotShadowColor =
                ColorParser.parseColor("")
            view?.findViewById<TextView>(R.id.tv_cat_house_desc)?.outlineSpotShadowColor =
                ColorParser.parseColor("")
        }
    }

    /**
     * A null list changes nothing. Otherwise the marquee is made visible, set up with a white text
     * background and black text, and started. onDestroyView stops it.
     */
    private fun showApplyRecords(marqueeList: ArrayList<String>?) {
        marqueeList?.let { list ->
            view?.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records)?.visible()
            view?.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records)?.initView(
                3,
                R.drawable.pet_block_text_bg_white,
                Color.BLACK,
                dp2px(10),
                dp2px(8),
                true
            )
            view?.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records)?.start(list)
        }
    }

    /**
     * Same flow as showApplyRecords, for the video-area marquee, but with a green tag background
     * and different view settings.
     */
    private fun showVideoApplyRecords(list: ArrayList<String>?) {
        list?.let { it ->
            view?.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records_video)
                ?.visible()
            view?.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records_video)
                ?.initView(
                    2,
                    R.drawable.pet_block_text_tag_scroll_bg_green,
                    ColorParser.parseColor(""),
                    dp2px(10),
                    dp2px(4),
                    false
                )
            view?.findViewById<PetTextListAutoScrollView>(R.id.pet_catman_apply_records_video)
                ?.start(
                    it
                )

        }
    }

}
