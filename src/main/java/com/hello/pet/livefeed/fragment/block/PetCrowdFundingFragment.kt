/*
 * Shows a single crowdfunding block for a planned cat house and runs the payment flow that
 * supports it. bindData takes room data and fills the applicant, map marker, tags, supporter
 * avatars, progress bar and a looping marquee of support texts. It also resets the screen to the
 * support state. Tapping support swaps that state for a pay list through the view model. Paying
 * with the agreement box ticked places an order and hands it to the pay SDK, and a failed payment
 * re-queries the block to see whether the target was reached. The fields fundingDetail, adapter,
 * roomData2, tagIndex, scrollAnimator, payRequested and refreshOnResume are shared across these
 * steps and are cleared in onDestroyView. Lifecycle callbacks are forwarded to the map view.
 */
package com.hello.pet.livefeed.fragment.block

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.hello.pet.livefeed.adapter.PetBlockCrowdFundingAdapter
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.PetUserFundingDetail
import com.hello.pet.livefeed.feed.PetFeedManager
import com.hello.pet.livefeed.repo.model.PetBlockDynamicViewModel
import com.hello.pet.livefeed.repo.response.PayViewItemEntity
import com.hello.pet.livefeed.repo.response.PetBlockToPayOrderResp
import com.hello.pet.livefeed.utils.PetBlockUIHelper
import com.hello.pet.livefeed.utils.PetBlockUtils
import com.hello.pet.livefeed.widget.MutilsImage
import com.hello.pet.livefeed.widget.MyMapView
import com.hello.pet.livefeed.widget.RecyclerviewAtFunding
import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.allpay.HelloAllPay
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener
import com.cytavel.allpay.paycomponent.model.entity.AllPayCoreModel
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.ScreenUtils
import com.cytavel.vehicle.ui.utils.dp2px
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal

/**
 * PetCrowdFundingFragmentShowPayPage3 and PetCrowdFundingFragmentInitListener4 are built with this
 * fragment as their argument, so the internal members are what they can reach from outside the
 * class.
 */
class PetCrowdFundingFragment : PetBaseBlockFragment() {

    /**
     * Created on first use and scoped to this fragment, so pay-info and order queries share one
     * view model while the fragment lives.
     */
    internal val viewModel by lazy {
        ViewModelProvider(this).get(PetBlockDynamicViewModel::class.java)
    }

    /**
     * Set only by bindFundingDetail and nulled by resetState. Its id keys the pay-info query, and
     * on resume it redraws the map marker.
     */
    internal var fundingDetail: PetUserFundingDetail? = null

    /**
     * Replaced with a new instance on every showPayItems call. The pay success callback reads the
     * selected position from whichever instance is current at that time.
     */
    internal var adapter: PetBlockCrowdFundingAdapter? = null

    /**
     * Index of the next horseText entry the marquee will show. updateSupportTags writes it, and
     * each animation repeat continues from it.
     */
    private var tagIndex = 0



    /**
     * The last room data handed to bindData, stored even when null. It is the key passed to both
     * refresh calls.
     */
    private var roomData2: BlockRoomData? = null

    /**
     * A null argument and a room with no fundingDetail both lead to the empty state rather than a
     * bind.
     */
    override fun bindData(data: BlockRoomData?) {
        roomData2 = data
        val detail = data?.fundingDetail
        if (detail != null) {
            bindFundingDetail(detail)
        }else{
            showNoData()
        }
    }

    override fun onBlockReady() {
    }


    /**
     * Built at most once per view. The null check in showSupportDay stops a rebind from stacking a
     * second animator, and resetState drops the reference so the next view builds its own.
     */
    private var scrollAnimator: ValueAnimator? = null

    /**
     * Assigned in onViewCreated, which must run before onDestroyView reads it to unregister.
     */
    private lateinit var loginObserver: IAccountService.Observer

    /**
     * Set when support is tapped. It is cleared inside showPayPage's login block and by the login
     * cancel and failure callbacks.
     */
    internal var payRequested: Boolean = false

    /**
     * Written by the hide and show callbacks only.
     */
    private var hidden: Boolean = false

    /**
     * Set to false just before leaving for the apply list or an agreement page, so the next resume
     * skips one refresh. onResume sets it back to true after that skip, and onPause rebinds only
     * while it is true.
     */
    private var refreshOnResume: Boolean = true

    override fun getContentViewId() = R.layout.pet_crowd_funding_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The map must receive onCreate with the saved state before bindData, because binding draws a
     * marker on it. Loading is shown first and then hidden by either bind outcome.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        showLoading()
        mRootView.findViewById<MyMapView>(R.id.map_view).onCreate(savedInstanceState)
        bindData(loadRoomData())
        initListener()
    }

    /**
     * Wires the support button and every control inside the included pay list. It runs once per
     * view from initView.
     */
    private fun initListener(){
        // 支持按钮点击事件
        mRootView.findViewById<Button>(R.id.btn_support).setOnClickListener {
            payRequested = true
            showPayPage()
        }

        // Tapping the label text flips the agreement checkbox, so the label acts as part of the
        // box.
        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<TextView>(R.id.tv_read_agree).setOnClickListener {
            mRootView.findViewById<View>(R.id.include_pay_list).findViewById<CheckBox>(R.id.cb_agree).isChecked =
                !mRootView.findViewById<View>(R.id.include_pay_list).findViewById<CheckBox>(R.id.cb_agree).isChecked
        }

        // Login is checked first, and the checkbox is read only after login, inside the callback,
        // so its state at that moment decides whether an order is placed.
        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<Button>(R.id.btn_go_pay).setOnClickListener {
            PetBlockUIHelper.checkLoginThen(context) {
                if (mRootView.findViewById<View>(R.id.include_pay_list).findViewById<CheckBox>(R.id.cb_agree).isChecked) {
                    // Orders the selected item (createOrder), then fetches its pay parameters.
                    PetCrowdFundingFragmentInitListener4(this@PetCrowdFundingFragment)()
                } else {
                    //同意协议
                    toast("请阅读并同意猫屋筹得使用协议")
                }
            }
        }

        // The see-more button and the know-more text share one handler, and both open the apply
        // list.
        PetBlockUtils.setClickListeners(arrayOf(
            mRootView.findViewById<View>(R.id.include_pay_list).findViewById<Button>(R.id.btn_see_more),
            mRootView.findViewById<View>(R.id.include_pay_list).findViewById<TextView>(R.id.tv_know_more)
        )) {
            context?.let {
                refreshOnResume = false
                PetBlockUIHelper.openApplyList(it)
            }
        }

        // Both agreement links open in a web page. refreshOnResume is cleared so coming back does
        // not reload the block.
        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            context?.let {
                refreshOnResume = false
                WebStarter.with(it).url("https://m.petfunding.example/agreement/latest/page.html?activityCode=MA2303134012569897978038385").start()
            }
        }
        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            context?.let {
                refreshOnResume = false
                WebStarter.with(it).url("https://m.petfunding.example/agreement/latest/page.html?activityCode=MA2303134012569897978038385&citycode=021&adcode=021").start()
            }
        }
    }

    /**
     * payRequested is cleared only inside the login callback, so it stays true while login is
     * still pending. The id passed along is null if nothing has been bound yet.
     */
    internal fun showPayPage(){
        PetBlockUIHelper.checkLoginThen(context) {
            //显示支付列表
            payRequested = false
            viewModel.queryPayInfo(fundingDetail?.id, PetCrowdFundingFragmentShowPayPage3(this))
        }
    }

    /**
     * The work runs in lifecycleScope on the main dispatcher, so it is dropped if the lifecycle
     * ends first. ll_view1 fades from 0 to 1 over 500 ms at a constant rate while the support
     * widgets are hidden and the pay list is shown. It is the reverse of showSupportState.
     */
    internal fun showPayList(){
        lifecycleScope.launch(Dispatchers.Main) {
            mRootView.findViewById<LinearLayout>(R.id.ll_view1).alpha = 0f
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener {
                    mRootView.findViewById<LinearLayout>(R.id.ll_view1).alpha = it.animatedValue as Float
                }
                duration = 500
                interpolator = LinearInterpolator()
                start()
            }

            mRootView.findViewById<TextView>(R.id.tv_top_title).text = "部署前需筹集3只猫3个月口粮"
            mRootView.findViewById<View>(R.id.include_pay_list).visibility = View.VISIBLE
            mRootView.findViewById<Button>(R.id.btn_support).visibility = View.GONE
            mRootView.findViewById<LinearLayout>(R.id.ll_tags).visibility = View.GONE
            mRootView.findViewById<ConstraintLayout>(R.id.cl_map_view).visibility = View.GONE
            mRootView.findViewById<LinearLayout>(R.id.ll_support_day).visibility = View.GONE
        }

    }

    /**
     * Restores the pre-payment layout and the seek bar thumb. It also resets the three pay-list
     * controls that showFundingReached changes: know-more and go-pay become visible and see-more
     * is hidden. Every bind therefore starts from the unreached state.
     */
    private fun showSupportState(){
        mRootView.findViewById<TextView>(R.id.tv_top_title).text = "一起支持参与新猫屋建设!"
        mRootView.findViewById<View>(R.id.include_pay_list).visibility = View.GONE
        mRootView.findViewById<Button>(R.id.btn_support).visibility = View.VISIBLE
        mRootView.findViewById<LinearLayout>(R.id.ll_tags).visibility = View.VISIBLE
        mRootView.findViewById<ConstraintLayout>(R.id.cl_map_view).visibility = View.VISIBLE
        mRootView.findViewById<LinearLayout>(R.id.ll_support_day).visibility = View.VISIBLE
        val layerDrawable2 = context?.let { ContextCompat.getDrawable(it, R.drawable.pet_block_crowd_funding_thumb_bg) }
        mRootView.findViewById<SeekBar>(R.id.seek_bar).thumb = layerDrawable2

        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<TextView>(R.id.tv_know_more).visibility = View.VISIBLE
        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<Button>(R.id.btn_go_pay).visibility = View.VISIBLE
        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<Button>(R.id.btn_see_more).visibility = View.GONE
    }

    private fun showNoData() {
        hideLoading()
        showNoContent()
    }

    /**
     * Re-fetches the current room, and the result is rebound on the main dispatcher.
     */
    internal fun refreshPageData() {
        blockDataService?.refresh(roomData2) { _, data ->
            lifecycleScope.launch(Dispatchers.Main) {
                bindData(data)
            }
        }
    }

    /**
     * Returns the fields to their initial values so a recreated view binds from scratch.
     * refreshOnResume goes back to its default of true.
     */
    private fun resetState() {
        fundingDetail = null
        adapter = null
        tagIndex = 0
        roomData2 = null
        scrollAnimator = null
        refreshOnResume = true // 重置为true
    }

    private fun addSampleImages() {
        val imageUrls = mutableListOf<String>().apply {
        add("https://t7.baidu.com/it/u=4256280520,1252070511&fm=193&f=GIF")
        add("https://t7.baidu.com/it/u=3790649070,1089002020&fm=193&f=GIF")
        add("https://t7.baidu.com/it/u=3632012520,3010336236&fm=193&f=GIF")
        add("https://t7.baidu.com/it/u=3632012520,3010336236&fm=193&f=GIF")
        }
        mRootView.findViewById<MutilsImage>(R.id.mutils_image).addViews(imageUrls,6)
    }
    /**
     * Fills the visible marquee tags in order 1, 2, 3 with consecutive horseText entries, wrapping
     * to 0, and returns the next index. Hidden tags use no entries. Example with four entries, all
     * tags visible and index 0: the tags get 0, 1, 2 and 3 is returned. On the next repeat they
     * get 3, 0, 1 and 2 is returned.
     */
    private fun updateSupportTags(data: PetUserFundingDetail, index: Int): Int {
        tagIndex = index
        if (!data.horseText.isNullOrEmpty()) {
            // 每次 "repeat" 调用 update，依次滚/换内容
            if (mRootView.findViewById<View>(R.id.include_support_tag1).visibility == View.VISIBLE) {
                // The wrap is checked before each read, so a list shorter than the visible tags
                // never overruns. With one entry, every tag shows entry 0.
                if(tagIndex >= (data.horseText?.size ?: 0)){
                    tagIndex = 0
                }
                val tv = data.horseText?.get(tagIndex)
                mRootView.findViewById<View>(R.id.include_support_tag1).findViewById<TextView>(R.id.tv_name).text = tv
                tagIndex++
            }
            if (mRootView.findViewById<View>(R.id.include_support_tag2).visibility == View.VISIBLE) {
                if(tagIndex >= (data.horseText?.size ?: 0)){
                    tagIndex = 0
                }
                val tv = data.horseText?.get(tagIndex)
                mRootView.findViewById<View>(R.id.include_support_tag2).findViewById<TextView>(R.id.tv_name).text = tv
                tagIndex++
            }
            if (mRootView.findViewById<View>(R.id.include_support_tag3).visibility == View.VISIBLE) {
                if(tagIndex >= (data.horseText?.size ?: 0)){
                    tagIndex = 0
                }
                val tv = data.horseText?.get(tagIndex)
                mRootView.findViewById<View>(R.id.include_support_tag3).findViewById<TextView>(R.id.tv_name).text = tv
                tagIndex++
            }
        }

        return tagIndex
    }

    /**
     * Resets to the support state before filling anything, so leftovers from a reached or pay-list
     * state are cleared. The detail is stored so the pay flow and onResume can use it later.
     */
    private fun bindFundingDetail(n: PetUserFundingDetail) {
        Logger.debugTagged("","funding--> $n")
        hideLoading()
        hideNoContent()
        showSupportState()
        this.fundingDetail = n
        //申请人信息
        bindApplyUser(n)
        //申请的猫屋位置
        showLocationOnMap(n)
        //猫屋标签
        showTags(n)
        //位置名称
        mRootView.findViewById<TextView>(R.id.tv_location).text = n.name
        //当前猫屋支持者头像列表
        showSupporters(n)
        //当前猫屋进度和还差天数
        showProgress(n)
        //猫屋支持文案
        mRootView.findViewById<TextView>(R.id.tv_support_text).text = n.supportText
        //滚动支持文案
        showSupportDay(n)
    }

    /**
     * Decides which marquee tags fit above the bottom view and then starts the horizontal scroll.
     * With no horseText the whole strip is hidden and no animator is built.
     */
    private fun showSupportDay(n: PetUserFundingDetail) {
        if (n.horseText.isNullOrEmpty()) {
            mRootView.findViewById<LinearLayout>(R.id.ll_support_day).visibility = View.GONE
            return
        }

        // The nested posts delay measuring until both views have been laid out, so top and bottom
        // hold real values.
        mRootView.findViewById<LinearLayout>(R.id.ll_bottom_view).post {
            val parentHeight = mRootView.findViewById<LinearLayout>(R.id.ll_bottom_view).top
            mRootView.findViewById<LinearLayout>(R.id.ll_support_day).post {
                val supportDayTop = mRootView.findViewById<LinearLayout>(R.id.ll_support_day).top
                val height1 = mRootView.findViewById<View>(R.id.include_support_tag1).bottom
                // A tag's bottom is relative to ll_support_day, so adding the strip's top puts it
                // in the same coordinates as the bottom view's top. Example: a strip top of 400
                // and a tag2 bottom of 120 give 520. If the bottom view's top is 500, tag2 is
                // hidden.
                val supportTag1Bottom = height1 + supportDayTop

                val height2 = mRootView.findViewById<View>(R.id.include_support_tag2).bottom
                val supportTag2Bottom = height2 + supportDayTop

                val height = mRootView.findViewById<View>(R.id.include_support_tag3).bottom
                val supportTag3Bottom = height + supportDayTop

                Logger.debugTagged("", "funding--> bottomViewTop=$parentHeight" +
                        " supportTag1=$supportTag1Bottom supportTag2=$supportTag2Bottom supportTag3=$supportTag3Bottom")

                // 只显示完整落在底部视图之上的标签
                if (parentHeight >= supportTag1Bottom) {
                    mRootView.findViewById<View>(R.id.include_support_tag1).visibility = View.VISIBLE
                } else {
                    mRootView.findViewById<View>(R.id.include_support_tag1).visibility = View.GONE
                }
                if (parentHeight >= supportTag2Bottom) {
                    mRootView.findViewById<View>(R.id.include_support_tag2).visibility = View.VISIBLE
                } else {
                    mRootView.findViewById<View>(R.id.include_support_tag2).visibility = View.GONE
                }

                if (parentHeight >= supportTag3Bottom) {
                    mRootView.findViewById<View>(R.id.include_support_tag3).visibility = View.VISIBLE
                } else {
                    mRootView.findViewById<View>(R.id.include_support_tag3).visibility = View.GONE
                }

                // Runs after visibility is decided, because updateSupportTags fills only the tags
                // left visible.
                tagIndex = updateSupportTags(n, 0)

                //初始化，初始值放到屏幕右侧
                mRootView.findViewById<LinearLayout>(R.id.ll_support_day).alpha = 1f
                if (context != null) {
                    val phoneWidth = ScreenUtils.getScreenWidth(context)
                    if (scrollAnimator == null) {
                        // Moves x from the screen's right edge until the strip is fully past the
                        // left edge. Example: a screen 1080 px wide and a strip 600 px wide
                        // animate from 1080 to -600, which is 1680 px in 5000 ms.
                        scrollAnimator = ValueAnimator.ofInt(phoneWidth, -mRootView.findViewById<LinearLayout>(R.id.ll_support_day).width)
                        scrollAnimator?.addUpdateListener {
                            val animatedValue = it.animatedValue as Int
                            mRootView.findViewById<LinearLayout>(R.id.ll_support_day).x = animatedValue.toFloat()
                        }

                        // 每次重复时更新标签文案
                        scrollAnimator?.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animator: Animator) {}
                            override fun onAnimationEnd(animator: Animator) {}
                            override fun onAnimationCancel(animator: Animator) {}
                            // Each loop restart refills the tags starting from tagIndex.
                            // updateSupportTags stores the advanced index itself, so the return
                            // value can be ignored here.
                            override fun onAnimationRepeat(animator: Animator) {
                                Logger.debugTagged("", "funding--> repeat = $animator")
                                updateSupportTags(n, tagIndex)
                            }
                        })


                        scrollAnimator?.duration = 5000
                        scrollAnimator?.repeatMode = ValueAnimator.RESTART // 从头重新开始
                        scrollAnimator?.repeatCount = ValueAnimator.INFINITE // 无限循环
                        scrollAnimator?.interpolator = LinearInterpolator() // 匀速插值器

                        if (scrollAnimator?.isRunning == false) {
                            scrollAnimator?.start()
                        }
                    }
                }
            }
        }
    }

    /**
     * The seek bar is display only. Progress is crowdPercentage truncated to an integer within 0
     * to 100, and the remaining amount is the target minus the current count.
     */
    private fun showProgress(n: PetUserFundingDetail) {
        mRootView.findViewById<SeekBar>(R.id.seek_bar).isEnabled = false
        mRootView.findViewById<SeekBar>(R.id.seek_bar).max = 100
        mRootView.findViewById<SeekBar>(R.id.seek_bar).progress = n.crowdPercentage.toInt()
        val findDay = n.crowdFundingTargetNum - n.crowdFundingNum
        //还差天数
        if (findDay > 0) {
            val layerDrawable2 = context?.let { ContextCompat.getDrawable(it, R.drawable.pet_block_crowd_funding_thumb_bg) }
            mRootView.findViewById<SeekBar>(R.id.seek_bar).thumb = layerDrawable2

            try{
                // Formats to two decimals and then strips trailing zeros. For example, 2.50
                // becomes "2.5" and 3.00 becomes "3". If the format call or BigDecimal throws, for
                // example because the locale writes a comma for the decimal point, the catch shows
                // the raw value instead.
                val format = String.format("%.2f", findDay)
                val plainString = BigDecimal(format).stripTrailingZeros().toPlainString()
                mRootView.findViewById<TextView>(R.id.tv_differ_day).text = "还差${plainString}天"
            }catch (e: Exception){
                mRootView.findViewById<TextView>(R.id.tv_differ_day).text = "还差${findDay}天"
            }

        }else{
            mRootView.findViewById<SeekBar>(R.id.seek_bar).thumb = null
            mRootView.findViewById<TextView>(R.id.tv_differ_day).text = "已达成"
        }
    }

    /**
     * Shows the last six supporters, newest first. With ten entries, the avatars come from entries
     * 9 down to 4.
     */
    private fun showSupporters(n: PetUserFundingDetail) {
        val imageUrls = mutableListOf<String>()
        n.supportDetails?.reversed()?.take(6)?.forEach {
            imageUrls.add(it.avatar)
        }
        mRootView.findViewById<MutilsImage>(R.id.mutils_image).addViews(imageUrls,6)
    }

    /**
     * The avatar loads only while a context is attached, but the name is set either way.
     */
    private fun bindApplyUser(n: PetUserFundingDetail) {
        context?.let { Glide.with(it).load(n.applyUserDetail?.avatar).dontAnimate().into(mRootView.findViewById<RoundedImageView>(R.id.iv_avatar)) }
        mRootView.findViewById<TextView>(R.id.tv_apply_name).text = n.applyUserDetail?.userName
    }


    /**
     * Draws a single non-interactive marker with the name and address for the cat house. It
     * returns without drawing when the fragment is detached.
     */
    private fun showLocationOnMap(n: PetUserFundingDetail) {
        val context = context ?: return

        val node = LatLng(n.latitude.toDouble(), n.longitude.toDouble())
        val layoutInflater = LayoutInflater.from(context)
        val view1: View = layoutInflater.inflate(R.layout.pet_funding_location_icon_layout, null)


        val tv = view1.findViewById<TextView>(R.id.tv_location_name)
        val tv2 = view1.findViewById<TextView>(R.id.tv_location_detail)
        // Names longer than 17 characters keep their first 17 plus an ellipsis, so a 20-character
        // name shows 17 characters and "...". Addresses are cut the same way at 12.
        if (n.name.length > 17) {
            tv.text = n.name.substring(0, 17) + "..."
        } else {
            tv.text = n.name
        }

        if (n.address.length > 12) {
            tv2.text = n.address.substring(0, 12) + "..."
        } else {
            tv2.text = n.address
        }
        // 创建并添加自定义标记
        val bitmapDescriptor: BitmapDescriptor = BitmapDescriptorFactory.fromView(view1)
        val markerOptions = MarkerOptions()
            .position(node)
            .icon(bitmapDescriptor)
        // Clearing the map first leaves exactly one marker after each rebind.
        mRootView.findViewById<MyMapView>(R.id.map_view).map.clear()
        mRootView.findViewById<MyMapView>(R.id.map_view).map.addMarker(markerOptions)
        val density = Resources.getSystem().displayMetrics.density
        // Zoom 13 is centred on the point. Zoom controls and all gestures are turned off, so the
        // map acts as a fixed preview.
        val update: CameraUpdate = CameraUpdateFactory.newLatLngZoom(node, 13.0f)
        mRootView.findViewById<MyMapView>(R.id.map_view).map.moveCamera(update)
        mRootView.findViewById<MyMapView>(R.id.map_view).map.uiSettings.isZoomControlsEnabled = false
        mRootView.findViewById<MyMapView>(R.id.map_view).map.uiSettings.setAllGesturesEnabled(false)
    }


    /**
     * Fills up to four tag views in order. Any extra tags are ignored, and an empty or null list
     * hides the whole row.
     */
    private fun showTags(n: PetUserFundingDetail) {
        // 检查标签列表是否为空，并设置相应的可见性
        if (n.tags.isNullOrEmpty()) {
            mRootView.findViewById<LinearLayout>(R.id.ll_tags).visibility = View.GONE
            return
        } else {
            mRootView.findViewById<LinearLayout>(R.id.ll_tags).visibility = View.VISIBLE
        }

        // 先隐藏所有标签
        mRootView.findViewById<TextView>(R.id.tv_tag1).visibility = View.GONE
        mRootView.findViewById<TextView>(R.id.tv_tag2).visibility = View.GONE
        mRootView.findViewById<TextView>(R.id.tv_tag3).visibility = View.GONE
        mRootView.findViewById<TextView>(R.id.tv_tag4).visibility = View.GONE

        // 处理每个标签
        n.tags?.forEachIndexed { index, s ->
            when (index) {
                0 -> {
                    mRootView.findViewById<TextView>(R.id.tv_tag1).text = s
                    mRootView.findViewById<TextView>(R.id.tv_tag1).visibility = View.VISIBLE
                }
                1 -> {
                    mRootView.findViewById<TextView>(R.id.tv_tag2).text = s
                    mRootView.findViewById<TextView>(R.id.tv_tag2).visibility = View.VISIBLE
                }
                2 -> {
                    mRootView.findViewById<TextView>(R.id.tv_tag3).text = s
                    mRootView.findViewById<TextView>(R.id.tv_tag3).visibility = View.VISIBLE
                }
                3 -> {
                    mRootView.findViewById<TextView>(R.id.tv_tag4).text = s
                    mRootView.findViewById<TextView>(R.id.tv_tag4).visibility = View.VISIBLE
                }
                else -> {} // 超过 4 个标签的情况，不处理
            }
        }
    }

    /**
     * Wraps the order response in a single-order pay model and starts the pay SDK. Every value is
     * converted with toString. Nothing happens when the response is null or the fragment is
     * detached.
     */
    private fun toPayPage(data: PetBlockToPayOrderResp?) {
        if (data != null && context != null) {
            val allPayCoreModel = AllPayCoreModel()
            allPayCoreModel.businessType = data.businessType.toString()
            allPayCoreModel.businessScene = data.businessScene.toString()
            allPayCoreModel.orderInfoBean = mutableListOf<OrderInfoBean>().apply {
                add(OrderInfoBean().apply {
                    businessType = data.businessType.toString()

                    orderId = data.tradeOrderId.toString()
                    guid = data.payNo.toString()
                    type = "1"

                    amount = data.payPrice.toString()
                })
            }
            allPayCoreModel.payMoney = data.payPrice.toString()
            HelloAllPay.createAllPay(mActivity, allPayCoreModel, object : AggregateResultListener {
                override fun onFail(code: Int, result: String) {
                    Logger.debugTagged("","funding--> code=$code result=$result")
                    // A failure with code -1003 is only logged. Any other code re-queries the
                    // block: a reached target switches to the reached layout, and otherwise the
                    // SDK's message is shown.
                    if(code != -1003){
                        checkFundingStatus({ showFundingReached(it) }, { toast(result) })
                    }
                }

                override fun onSuccess() {
                    Logger.debugTagged("","funding--> success")
                    val context = context
                    if (context != null) {
                        val adapter = adapter
                        if (adapter != null) {
                            // The selected pay item supplies the coin quantity and SKU name for
                            // the success page. With no adapter, no success page opens.
                            val position = adapter.getSelectedPosition()

                            val item = adapter.dataList.getOrNull(position)
                            PetBlockUIHelper.openCatHousePaySuccess(context, fundingDetail?.id, fundingDetail?.name, data.payPrice.toString(), item?.coinQuantity.toString(),item?.paySkuName, true, PetBlockUtils.getMiaowaNickname(context))
                        }
                    }
                }

            })
        }
    }

    /**
     * Builds a new two-column adapter for the pay items and preselects the first available one. A
     * null or empty list only shows a toast.
     */
    internal fun showPayItems(dataList: ArrayList<PayViewItemEntity>?) {
        if (dataList.isNullOrEmpty()){
            toast("支付列表为空")
            return
        }

        context?.let {
            adapter = PetBlockCrowdFundingAdapter(it, dataList)
            selectFirstAvailablePay(dataList)
            val layoutManager = GridLayoutManager(it, 2)
            mRootView.findViewById<View>(R.id.include_pay_list).findViewById<RecyclerviewAtFunding>(R.id.rv_pay_list).layoutManager = layoutManager
            mRootView.findViewById<View>(R.id.include_pay_list).findViewById<RecyclerviewAtFunding>(R.id.rv_pay_list).adapter = adapter
            adapter?.setOnItemClickListener (object : PetBlockCrowdFundingAdapter.OnItemClickListener{
                override fun onItemClick(position: Int) {
                    // Selection lives in the adapter, and the whole list is redrawn so the old
                    // choice is unmarked.
                    adapter?.setSelectedPosition(position)
                    adapter?.notifyDataSetChanged()
                }

            })

            val el = mRootView.findViewById<View>(R.id.include_pay_list).findViewById<RecyclerviewAtFunding>(R.id.rv_pay_list)
            // The check runs on every layout pass of the list. More than six items, which is three
            // rows of two, caps the height and enables scrolling. Six or fewer turns scrolling
            // off.
            el.viewTreeObserver.addOnGlobalLayoutListener {
                // 超过 6 项时限制高度为 3 行并允许滚动
                if (dataList.size > 6) {
                    val itemAt = layoutManager.findViewByPosition(0)
                    itemAt?.post {
                        expandPayList(itemAt)
                    }
                }else{
                    mRootView.findViewById<View>(R.id.include_pay_list).findViewById<RecyclerviewAtFunding>(R.id.rv_pay_list).setScroll(false)
                }
            }
        }

    }

    /**
     * Sets the height to three rows, each one item height plus 10 dp. Example: a 150 px item at 3x
     * density, where 10 dp is 30 px, gives (150 + 30) * 3 = 540 px.
     */
    private fun expandPayList(itemView: View) {
        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<RecyclerviewAtFunding>(R.id.rv_pay_list).setScroll(true)
        val listHeight = (itemView.height + dp2px(10)) * 3
        val layoutParams = mRootView.findViewById<View>(R.id.include_pay_list).findViewById<RecyclerviewAtFunding>(R.id.rv_pay_list).layoutParams
        layoutParams.height = listHeight
        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<RecyclerviewAtFunding>(R.id.rv_pay_list).layoutParams = layoutParams
    }

    /**
     * The return inside the inline forEachIndexed leaves the whole function at the first item
     * whose status is true. If none match, the adapter keeps its own default selection.
     */
    private fun selectFirstAvailablePay(dataList: ArrayList<PayViewItemEntity>?) {
        dataList?.forEachIndexed { index, item ->
            if (item.status == true) {
                adapter?.setSelectedPosition(index)
                return
            }
        }
    }

    /**
     * Refreshes the room and applies the same rule as showProgress: a remaining amount of zero or
     * less is reached. A missing detail goes to onFail, and both callbacks receive the fresh room
     * data.
     */
    internal fun checkFundingStatus(onSuccess: (BlockRoomData?) -> Unit = {}, onFail: (BlockRoomData?) -> Unit = {}) {
        blockDataService?.refresh(roomData2, 1) { _, data ->
            val detail = data?.fundingDetail
            if (detail != null && detail.crowdFundingTargetNum - detail.crowdFundingNum <= 0) {
                onSuccess(data)
            } else {
                onFail(data)
            }
        }

    }

    /**
     * On failure, a null message falls back to a generic network toast.
     */
    internal fun toPayOrder(skuId: String?) {
        viewModel.queryToPayOrder(skuId) { success, msg, resp ->
            if (success) {
                Logger.debugTagged("", "funding-->toPayOrder data = $resp")
                toPayPage(resp)
            } else {
                toast(msg ?: "网络开小差，请稍后再试")
            }
        }
    }

    /**
     * Reuses the pay list layout and then overrides it for a finished campaign. Go-pay and
     * know-more are hidden and see-more is shown. Every pay item's status is set to false and the
     * list is redrawn.
     */
    internal fun showFundingReached(data: BlockRoomData?) {
        showPayList()
        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<TextView>(R.id.tv_know_more).visibility = View.GONE
        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<Button>(R.id.btn_go_pay).visibility = View.GONE
        mRootView.findViewById<View>(R.id.include_pay_list).findViewById<Button>(R.id.btn_see_more).visibility = View.VISIBLE
        mRootView.findViewById<TextView>(R.id.tv_top_title).text = "该猫屋支持已达成"
        mRootView.findViewById<TextView>(R.id.tv_differ_day).text = "已达成"
        mRootView.findViewById<SeekBar>(R.id.seek_bar).progress = 100
        mRootView.findViewById<SeekBar>(R.id.seek_bar).thumb = null
        mRootView.findViewById<TextView>(R.id.tv_support_text).text = data?.fundingDetail?.supportText
        adapter?.dataList?.forEach {
            it.status = false
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Shows loading and re-fetches. bindData then replaces the loading view with content or the
     * empty state.
     */
    override fun onRetry() {
        showLoading()
        hideNoContent()
        refreshPageData()
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        Logger.debugTagged("block信息流", "PetPictureFragment---onFragmentHide")
        hidden = true
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        Logger.debugTagged("block信息流", "PetPictureFragment---onFragmentShow")
        hidden = false
    }

    /**
     * Unregisters the login observer, destroys the map and clears the state fields so nothing
     * carries over to the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        accountService?.unregisterObserver(loginObserver)

        mRootView.findViewById<MyMapView>(R.id.map_view)?.onDestroy()
        resetState()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mRootView.findViewById<MyMapView>(R.id.map_view)?.onLowMemory()
    }

    /**
     * Pauses the map and the marquee and records the block as out of view. It rebinds from the
     * stored room data unless a page was opened that asked to skip the refresh.
     */
    override fun onPause() {
        super.onPause()
        mRootView.findViewById<MyMapView>(R.id.map_view)?.onPause()
        scrollAnimator?.let {
            it.pause()
        }
        loadRoomData()?.let { data ->
            PetRecTraceManager.getRecTraceManager(adSource)?.liveTrackOutView(data.type.toString(), position ?: 0, businessId = data.businessId)
        }
        if(refreshOnResume) bindData(loadRoomData())
    }

    /**
     * Does nothing when this block is not the current position, so the map and marquee stay
     * paused.
     */
    override fun onResume() {
        super.onResume()
        if(!isCurrentBlockPosition()) return

        // Markers are cleared on resume, and the marker for the current funding detail is added
        // again right away.
        mRootView.findViewById<MyMapView>(R.id.map_view).map.clear()
        fundingDetail?.let { showLocationOnMap(it) }
        mRootView.findViewById<MyMapView>(R.id.map_view)?.onResume()
        scrollAnimator?.let {
            it.resume()
        }

        // payRequested stays true only if the support button was tapped and checkLoginThen did
        // not run its block at once, for example while login is shown. Login cancel and failure
        // clear it, so after a successful login the pay flow resumes here.
        if(payRequested){
           //继续支付流程
           continueHandle()
            loadRoomData()?.let { data ->
                PetRecTraceManager.getRecTraceManager(adSource)?.liveTrackInOutInfo(data.type.toString(), position ?: 0, businessId = data.businessId)
            }
        }else {
            // When no payment is pending, the room is dispatched and tracked. refreshOnResume ==
            // false skips exactly one refresh and is set back to true.
            blockDataService?.dispatchRoomData(loadRoomData()) { _, t ->
                (t as? BlockRoomData)?.let { data ->
                    PetRecTraceManager.getRecTraceManager(adSource)?.liveTrackInOutInfo(data.type.toString(), position ?: 0, businessId = data.businessId)
                    if (isCurrentBlockPosition() && currentTabPosition == 1 && position == 0) {
                        showNoNet()
                    }
                }
                if(refreshOnResume) refreshPageData() else refreshOnResume = true
            }
        }
        // Dispatched to the feed manager on every resume that passes the position check, whichever
        // branch runs.
        PetFeedManager.getInstance().dispatchRoomData(null, loadRoomData())

    }

    /**
     * Resumes the pay flow only while PetBlockUIHelper.enabled is true. It waits 800 ms off the
     * main thread and then calls showPayPage on the main thread, where the login check runs again.
     * lifecycleScope cancels the wait if the lifecycle ends first.
     */
    private fun continueHandle(){
        if (PetBlockUIHelper.enabled.get()) {
            lifecycleScope.launch(Dispatchers.IO) {
                delay(800)
                withContext(Dispatchers.Main) {
                    showPayPage()
                }
            }
        }
    }

    /**
     * Any exception from the map's state save is ignored, so saving the fragment's own state still
     * completes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            mRootView.findViewById<MyMapView>(R.id.map_view)?.onSaveInstanceState(outState)
        } catch (e: Exception) {

        }
    }

    /**
     * The observer re-inits the data service on login success and on logout. Login cancel and
     * failure clear payRequested so onResume does not restart the pay flow.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginObserver = object : IAccountService.Observer {
            override fun onLoginSuccess() {
                Logger.debugTagged("funding", "funding-->登录成功--推荐")
                blockDataService?.init(requireContext())
            }

            override fun onLoginCancel() {
                payRequested = false
            }

            override fun onLoginFailure() {
                payRequested = false
            }

            override fun onLogout() {
                blockDataService?.init(requireContext())
                Logger.debugTagged("funding", "funding-->退出登录--推荐")
            }
        }
        accountService?.registerObserver(loginObserver)
    }

    companion object {

        /**
         * An empty Bundle is set as the arguments first, and then params are applied through the
         * Map overload of setArguments.
         */
        fun newInstance(
            params: Map<String, Any>?
        ): PetCrowdFundingFragment {
            val args = Bundle()
            val fragment = PetCrowdFundingFragment().apply {
                arguments = args
            }

            fragment.setArguments(params)
            return fragment
        }
    }
}
