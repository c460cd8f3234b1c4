/*
 * Builds a shareable medal image from the user's medal data and either saves it to the gallery or
 * hands it to a share platform. On creation it hides the status bar, adds one tappable row per
 * share target and reads a MedalShareUserInfo extra. That extra's shareType shows and fills either
 * the medal list view (0, rows arriving through the view model's LiveData) or the single medal
 * view (1). After layout, the chosen view and the QR code view are scaled to fit a card two thirds
 * of the screen wide. Tapping a row composes the visible view and the QR code into one bitmap, at
 * most once per activity, and sends it on.
 */
package com.cytavel.userbundle.business.medal.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.mapbundle.LocationManager
import com.cytavel.publicbundle.utils.DateTimeUtils
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.publicbundle.utils.FileUtils
import com.cytavel.support.kotlin.extensions.preventRepeatClick
import com.cytavel.support.kotlin.extensions.visible
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.business.medal.model.entity.MedalShareListItem
import com.cytavel.userbundle.business.medal.share.model.MedalShareUserInfo
import com.cytavel.userbundle.business.medal.utils.MedalShareBitmapUtils
import com.cytavel.userbundle.business.medal.view.MedalQrCodeView
import com.cytavel.userbundle.business.medal.view.MedalShareListView
import com.cytavel.userbundle.business.medal.view.MedalShareSingleView
import com.cytavel.userbundle.utils.UserUtils

import java.util.Date

import org.jetbrains.anko.internals.AnkoInternals

class MedalShareActivity : BaseActivity() {

    /**
     * Kept well apart from the platform codes 1 to 5 so the download row can never be taken for a
     * platform share in addShareItem or trackShareClick.
     */
    private val picShareType = 10000  // 下载图片

    companion object {
        const val EXTRA_USER_INFO = "userInfo"
        /**
         * Passes userInfo as the EXTRA_USER_INFO extra that initFromIntent reads back. The
         * bottom-in animation is applied only when context is an Activity, because
         * overridePendingTransition exists only there.
         */
        fun start(context: Context, userInfo: MedalShareUserInfo?) {
            AnkoInternals.internalStartActivity(context, MedalShareActivity::class.java, arrayOf(EXTRA_USER_INFO to userInfo))
            if (context is Activity) {
                context.overridePendingTransition(R.anim.user_anim_activity_bottom_in, 0)
            }
        }
    }

    /**
     * Registered as a lifecycle observer in onCreate, and used both to store the composed bitmap
     * and to send it to a platform.
     */
    private val shareHelper: MedalShareHelper by lazy { MedalShareHelper(this) }

    private val viewModel: MedalShareViewModel by lazy { MedalShareViewModel() }

    /**
     * Stays null until captureShareView gets through without an exception; every share path checks
     * it together with imageCreated.
     */
    private var shareBitmap: Bitmap? = null

    /**
     * Set only as the last step of a successful capture, so later taps reuse the first image
     * instead of drawing a new one.
     */
    private var imageCreated = false

    private var userInfo: MedalShareUserInfo? = null

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(this) }

    override fun getContentView() = R.layout.user_activity_medal_share

    fun onPrepare() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
        // Registered before any share row can be tapped, so the helper is bound to this activity's
        // lifecycle before share is first called.
        lifecycle.addObserver(shareHelper)
        // Share rows do not depend on userInfo, so they are added before the intent is read; a
        // missing extra still leaves the rows on screen.
        addShareItems()
        initCloseButton()
        initFromIntent()

    }


    /**
     * Turns the share code into the label sent with the click event, e.g. 2 gives
     * "medal_share_pyq". Any code not listed is still tracked, with an empty label.
     */
    private fun trackShareClick(type: Int) {
        val sharePlatform = when (type) {
            picShareType -> {
                "medal_share_Pic"
            }
            1 -> {
                "medal_share_wx"
            }
            2 -> {
                "medal_share_pyq"
            }
            3 -> {
                "medal_share_qq"
            }
            4 -> {
                "medal_share_qqkj"
            }
            5 -> {
                "medal_share_wb"
            }
            else -> ""

        }
        HiUBT.getInstance().trackEvent(ClickButtonEvent("platform", "APP_my_medal", sharePlatform))
    }


    /**
     * Every row goes through the same click path: throttle, track, finish, capture once, then save
     * or share. The rows are appended to llShareContainer in call order.
     */
    private fun addShareItem(iconRes: Int, text: String, shareType: Int) {
        val shareItem = inflater.inflate(R.layout.user_view_medal_share_item, null)
        shareItem.findViewById<ImageView>(R.id.ivShareType).setImageResource(iconRes)
        shareItem.findViewById<TextView>(R.id.tvShareType).text = text
        shareItem.setOnClickListener {
            // Clicks within 1000 ms of each other are ignored, so a double tap does not track or
            // share twice.
            preventRepeatClick(1000) {
                trackShareClick(shareType)
                finish()
                userInfo?.let {
                    // Only the view matching the shareType chosen in initFromIntent is captured;
                    // any other shareType, or a null userInfo, leaves shareBitmap null and nothing
                    // is sent.
                    when (it.shareType) {
                        0 -> {
                            captureShareView(findViewById<MedalShareListView>(R.id.medalListView), 0)
                        }
                        1 -> {
                            captureShareView(findViewById<MedalShareSingleView>(R.id.medalSingleView), 1)
                        }
                    }
                }
                // Both checks are needed because the bitmap may be missing when the capture threw
                // or was never attempted.
                if (shareBitmap != null && imageCreated) {
                    if (shareType == picShareType) {
                        MedalShareBitmapUtils.saveBitmapToGallery(this, shareBitmap!!) {
                            HMUIToast.toast(this, getString(R.string.user_str_medal_share_save_image))
                        }
                    } else {
                        shareHelper.share(shareBitmap!!, shareType)
                    }
                }
            }
        }
        findViewById<LinearLayout>(R.id.llShareContainer).addView(shareItem)
    }

    /**
     * spaceHeight chooses the layout: 0 puts the QR code under the list view, 1 draws it over the
     * bottom of the single view. The imageCreated guard makes every call after the first
     * successful one return at once.
     */
    private fun captureShareView(shareView: View, spaceHeight: Int) {
        if (imageCreated) {
            return
        }
        try {
            // The QR view's drawing cache provides its current pixels as a bitmap; it is released
            // again once it has been drawn onto the canvas.
            findViewById<MedalQrCodeView>(R.id.medalQrCodeView).isDrawingCacheEnabled = true
            val bitmap = findViewById<MedalQrCodeView>(R.id.medalQrCodeView).drawingCache
            // The output always uses the full display width, whatever width the share view has on
            // screen.
            val displaySize = DeviceUtil.getDisplaySize(this)
            val width = displaySize.x
            val bgHeight: Int
            // E.g. a list view 1600 px tall with a 300 px QR bitmap gives a 1900 px image, while
            // single mode with a 1600 px view stays 1600 px. Any other mode gives a zero height,
            // which Bitmap.createBitmap rejects, and the catch below leaves imageCreated false.
            when (spaceHeight) {
                0 -> {
                    bgHeight = shareView.height + bitmap.height
                }
                1 -> {
                    bgHeight = shareView.height
                }
                else -> bgHeight = 0
            }
            val screenShot = Bitmap.createBitmap(width, bgHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(screenShot)
            // Only list mode fills a background, since its canvas runs past the bottom of the
            // share view, where the QR code goes.
            if (spaceHeight == 0) {
                canvas.drawColor(ContextCompat.getColor(this, R.color.user_color_0c1723))
            }
            shareView.draw(canvas)
            val top: Float
            // With the numbers above, list mode draws the QR bitmap at y = 1600. Single mode draws
            // it at 1600 − 300 = 1300, so it covers the last 300 px of the view.
            when (spaceHeight) {
                0 -> {
                    top = shareView.height.toFloat()
                }
                1 -> {
                    top = (shareView.height - findViewById<MedalQrCodeView>(R.id.medalQrCodeView).height).toFloat().toFloat()
                }
                else ->
                    top = 0f
            }
            canvas.drawBitmap(bitmap, 0f, top, null)
            findViewById<MedalQrCodeView>(R.id.medalQrCodeView).destroyDrawingCache()
            findViewById<MedalQrCodeView>(R.id.medalQrCodeView).isDrawingCacheEnabled = false
            shareBitmap = FileUtils.scaleBitmap(500.0, screenShot)
            shareBitmap?.let {
                // The helper keeps its own copy of the scaled image as well as this field.
                shareHelper.saveBitmap(it)
            }
            imageCreated = true
        } catch (e: Exception) {
            // A failed capture is only logged. shareBitmap and imageCreated keep their old values,
            // so the next tap tries again.
            e.printStackTrace()
        }
    }

    private fun bindShareListView(shareView: View, userInfo: MedalShareUserInfo) {
        val tvMedalCount = shareView.findViewById<TextView>(R.id.tvMedalCount)
        val tvRanking = shareView.findViewById<TextView>(R.id.tvRanking)
        val tvCity = shareView.findViewById<TextView>(R.id.tvCity)
        val tvNickName = shareView.findViewById<TextView>(R.id.tvNickName)
        val ivHead = shareView.findViewById<ImageView>(R.id.userHeadPortraitView)

        tvMedalCount.text = userInfo.medalNum.toString()
        // A null or empty rank leaves the layout's own text. Otherwise it is parsed as an integer
        // and capped, e.g. "1200" shows "999+" while "15" shows "15".
        if (null != userInfo.rank && "" != userInfo.rank) {
            tvRanking.text = if (userInfo.rank!!.toInt() > 999) "999+" else userInfo.rank
        }

        // The city line is filled only when LocationManager knows a city; otherwise it keeps the
        // layout's text.
        val city = LocationManager.getInstance().city
        if (!TextUtils.isEmpty(city)) {
            tvCity.text = getString(R.string.user_str_medal_count_share_ranking, city)
        }

        tvNickName.text = userInfo.nickName
        if (null != userInfo.headImageUrl) {
            // The gender-based avatar serves as both placeholder and error image, so a slow or
            // failed load still shows a head.
            val placeholderImageRes = UserUtils.getHeadImageByGender(userInfo.sex)
            ImageLoaderManager.loadImage(ImageRequestStrategy.Builder(userInfo.headImageUrl)
                    .withScale(Config.SCALE.CIRCLE_CORP)
                    .withPlaceholder(placeholderImageRes)
                    .withErrorRes(placeholderImageRes)
                    .build(), ivHead)
        }
    }

    private fun bindSingleShareView(shareView: View, userInfo: MedalShareUserInfo) {
        val tvNickName = shareView.findViewById<TextView>(R.id.tvNickName)
        val tvRanking = shareView.findViewById<TextView>(R.id.tvRanking)
        val ivHead = shareView.findViewById<ImageView>(R.id.userHeadPortraitView)
        val ivMedalIcon = shareView.findViewById<ImageView>(R.id.ivMedalIcon)

        tvNickName.text = userInfo.nickName
        if (null != userInfo.headImageUrl) {
            val placeholderImageRes = UserUtils.getHeadImageByGender(userInfo.sex)
            ImageLoaderManager.loadImage(ImageRequestStrategy.Builder(userInfo.headImageUrl)
                    .withScale(Config.SCALE.CIRCLE_CORP)
                    .withPlaceholder(placeholderImageRes)
                    .withErrorRes(placeholderImageRes)
                    .build(), ivHead)
        }

        userInfo.medalUrl?.let {
            ImageLoaderManager.loadImageToView(it, ivMedalIcon)
        }

        // Combines singleRank and medalName through a format string; both are passed as they are,
        // even when null.
        tvRanking.text = resources.getString(R.string.user_str_medal_share_single_desc, userInfo.singleRank, userInfo.medalName)
    }

    /**
     * A null list adds nothing. Each call appends rows after whatever the container already holds,
     * so every LiveData emission adds its items again.
     */
    private fun bindMedalList(list: ArrayList<MedalShareListItem>?) {
        list?.let { medalList ->
            val llContainer = findViewById<MedalShareListView>(R.id.medalListView).findViewById<LinearLayout>(R.id.llMedalListContainer)
            medalList.forEachIndexed { index, shareListItem ->
                val medalItem = inflater.inflate(R.layout.user_view_medal_list_item, null)
                // Hides the connector above the first row and below the last; with one item both
                // are hidden.
                if (index == 0) medalItem.findViewById<View>(R.id.vTop).visibility = View.INVISIBLE
                if (index == medalList.size - 1) medalItem.findViewById<View>(R.id.vBottom).visibility = View.INVISIBLE
                // medalDate is read as epoch milliseconds, and the same instant is split into a
                // year label and a month-day label.
                medalItem.findViewById<TextView>(R.id.tvMedalYear).text = DateTimeUtils.formatDate(Date(shareListItem.medalDate.toLong()), "yyyy年")
                medalItem.findViewById<TextView>(R.id.tvMedalMonth).text = DateTimeUtils.formatDate(Date(shareListItem.medalDate.toLong()), "MM月dd日")
                Glide.with(this).load(shareListItem.medalIcon).into(medalItem.findViewById<ImageView>(R.id.ivMedalIcon))
                medalItem.findViewById<TextView>(R.id.tvMedalName).text = shareListItem.medalName
                medalItem.findViewById<TextView>(R.id.tvMedalRanking).text = getString(R.string.user_str_medal_share_item_ranking, shareListItem.medalRank)
                medalItem.findViewById<TextView>(R.id.tvMedalDesc).text = shareListItem.shareDesc
                llContainer.addView(medalItem)
            }
        }
    }

    private fun initFromIntent() {
        // The cast is safe, so a missing or null extra leaves userInfo null.
        userInfo = intent.getSerializableExtra(EXTRA_USER_INFO) as? MedalShareUserInfo
        // A null userInfo, or a shareType other than 0 or 1, shows neither view, and later taps
        // find no image to send.
        userInfo?.let { info ->
            when (info.shareType) {
                0 -> {// 勋章列表
                    findViewById<MedalShareListView>(R.id.medalListView).visible()
                    bindShareListView(findViewById<MedalShareListView>(R.id.medalListView), info)
                    // The observer is attached before loadShareList starts, so the rows are bound
                    // when the list arrives.
                    viewModel.shareList.observe(this) { list ->
                        bindMedalList(list)
                    }
                    // Posted so that the scaling runs after layout, once measuredWidth and
                    // measuredHeight hold real values.
                    findViewById<CardView>(R.id.cvShareViewContainer).post {
                        scaleListShareView()
                    }
                    viewModel.loadShareList()
                }
                1 -> {// 单个勋章
                    findViewById<MedalShareSingleView>(R.id.medalSingleView).visible()
                    bindSingleShareView(findViewById<MedalShareSingleView>(R.id.medalSingleView), info)
                    findViewById<CardView>(R.id.cvShareViewContainer).post {
                        scaleSingleShareView()
                    }
                }
            }
        }
    }

    /**
     * 处理分享平台
     */
    private fun addShareItems() {
        // Row order on screen follows these calls; the codes passed here are the ones
        // trackShareClick and MedalShareHelper.share receive.
        addShareItem(R.drawable.user_icon_medal_share_download, "下载图片", picShareType)

        addShareItem(R.drawable.user_icon_medal_share_wx_session, "微信", 1)
        addShareItem(R.drawable.user_icon_medal_share_wx_line, "朋友圈", 2)
        addShareItem(R.drawable.user_icon_medal_share_qq_session, "QQ", 3)
        addShareItem(R.drawable.user_icon_medal_share_qq_zone, "QQ空间", 4)
        addShareItem(R.drawable.user_icon_medal_share_sina, "微博", 5)
    }

    private fun scaleListShareView() {
        if (findViewById<CardView>(R.id.cvShareViewContainer) == null || findViewById<CardView>(R.id.cvShareViewContainer) == null) {
            return
        }

        val layoutParams = findViewById<CardView>(R.id.cvShareViewContainer).layoutParams as RelativeLayout.LayoutParams
        val statusbarWidth = DeviceUtil.getScreenWidth(this)
        // E.g. on a 1080 × 1920 screen the card becomes 720 px wide and 0.64467764 × 1920 ≈ 1237
        // px tall.
        val width = 0.6666667f * statusbarWidth
        layoutParams.width = width.toInt()
        val height = 0.64467764f * DeviceUtil.getScreenHeight(this)
        layoutParams.height = height.toInt()
        findViewById<CardView>(R.id.cvShareViewContainer).layoutParams = layoutParams
        val originalWidth = findViewById<MedalShareListView>(R.id.medalListView).measuredWidth.toFloat()
        // A list view measured 1080 px wide gets scale 720 / 1080 ≈ 0.667 on both axes, so it
        // keeps its shape. A top-left pivot keeps it pinned to the card's top-left corner.
        val scaleX = width / originalWidth
        findViewById<MedalShareListView>(R.id.medalListView).pivotX = 0f
        findViewById<MedalShareListView>(R.id.medalListView).pivotY = 0f
        findViewById<MedalShareListView>(R.id.medalListView).scaleX = scaleX
        findViewById<MedalShareListView>(R.id.medalListView).scaleY = scaleX
        val qrCodeViewBaseWidth = findViewById<MedalQrCodeView>(R.id.medalQrCodeView).measuredWidth.toFloat()
        val qrCodeViewScaleX = width / qrCodeViewBaseWidth
        findViewById<MedalQrCodeView>(R.id.medalQrCodeView).pivotX = 0f
        // A bottom-left pivot makes the QR code shrink toward its bottom edge, so it stays at the
        // bottom of the card.
        findViewById<MedalQrCodeView>(R.id.medalQrCodeView).pivotY = findViewById<MedalQrCodeView>(R.id.medalQrCodeView).measuredHeight.toFloat()
        findViewById<MedalQrCodeView>(R.id.medalQrCodeView).scaleX = qrCodeViewScaleX
        findViewById<MedalQrCodeView>(R.id.medalQrCodeView).scaleY = qrCodeViewScaleX
    }

    private fun initCloseButton() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }
    }

    private fun scaleSingleShareView() {
        if (findViewById<CardView>(R.id.cvShareViewContainer) == null || findViewById<CardView>(R.id.cvShareViewContainer) == null) {
            return
        }
        val layoutParams = findViewById<CardView>(R.id.cvShareViewContainer).layoutParams as RelativeLayout.LayoutParams
        val screenWidth = DeviceUtil.getScreenWidth(this)
        // Here the card height follows the view's own shape: a 1080 × 1500 view on a 1080 px
        // screen gives width 720, scale 0.667 and height 1000.
        val width = 0.6666667f * screenWidth
        val originalWidth = findViewById<MedalShareSingleView>(R.id.medalSingleView).measuredWidth.toFloat()
        val sizeScale = width / originalWidth
        layoutParams.width = width.toInt()
        val originalHeight = findViewById<MedalShareSingleView>(R.id.medalSingleView).measuredHeight.toFloat()
        val height = originalHeight * sizeScale
        layoutParams.height = height.toInt()
        findViewById<CardView>(R.id.cvShareViewContainer).layoutParams = layoutParams
        val baseWidth = findViewById<MedalShareSingleView>(R.id.medalSingleView).measuredWidth.toFloat()
        // baseWidth is the same measured width as originalWidth, so scaleX equals sizeScale and
        // the scaled view exactly fills the card.
        val scaleX = width / baseWidth
        findViewById<MedalShareSingleView>(R.id.medalSingleView).pivotX = 0f
        findViewById<MedalShareSingleView>(R.id.medalSingleView).pivotY = 0f
        findViewById<MedalShareSingleView>(R.id.medalSingleView).scaleX = scaleX
        findViewById<MedalShareSingleView>(R.id.medalSingleView).scaleY = scaleX
        val qrCodeViewBaseWidth = findViewById<MedalQrCodeView>(R.id.medalQrCodeView).measuredWidth.toFloat()
        val qrCodeViewScaleX = width / qrCodeViewBaseWidth
        findViewById<MedalQrCodeView>(R.id.medalQrCodeView).pivotX = 0f
        findViewById<MedalQrCodeView>(R.id.medalQrCodeView).pivotY = findViewById<MedalQrCodeView>(R.id.medalQrCodeView).measuredHeight.toFloat()
        findViewById<MedalQrCodeView>(R.id.medalQrCodeView).scaleX = qrCodeViewScaleX
        findViewById<MedalQrCodeView>(R.id.medalQrCodeView).scaleY = qrCodeViewScaleX
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ImmersionBar state set up in onCreate.
        ImmersionBar.with(this).destroy()
    }
}
