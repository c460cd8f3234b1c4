/*
 * Shows the wallet header card: inflates its layout, fills the asset figures (balance, coupons,
 * reward, red packet and ride-card count) and up to two ride-card rows, and passes every tap to a
 * host-supplied OnClickListener. setState stores the AssetData in a field that
 * setNumberTextByPrivacyHideStatus reads each time it renders, either with real values or with the
 * privacy mask string. The mask choice comes first from isNeedHideNumber and then from the balance
 * view's eye toggle. Ride-card taps save the corner-mark key and hide the row badge, and shown
 * ride cards send HiUBT exposure events when isExpose is set.
 */
package com.cytavel.userbundle.business.wallet.homev2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.hello.pet.R
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.userbundle.business.wallet.homev2.model.entity.AssetData
import com.cytavel.userbundle.business.wallet.homev2.model.entity.RideCardDetail
import com.cytavel.userbundle.business.wallet.homev2.util.isNeedHideNumber
import com.cytavel.userbundle.business.wallet.homev2.util.saveClickedCornerMark
import java.util.regex.Pattern

/**
 * 我的钱包头部
 */
class WalletHeaderView @JvmOverloads constructor(context: Context,
                                                 attributeSet: AttributeSet?,
                                                 defStyle: Int = 0): LinearLayout(context, attributeSet, defStyle){

    /**
     * Stays null until setClickListener is called; every handler calls it through ?. at tap time,
     * so taps before that do nothing and a later listener takes effect without rebinding.
     */
    private var onClickListener: OnClickListener? = null
    /**
     * Holds the last value given to setState, so every eye toggle re-renders from the latest data
     * rather than from a copy captured earlier.
     */
    private var assetData: AssetData? = null

    init {
        // Passing this as the root attaches the layout's children to this view, which is why the
        // findViewById calls below and in setState resolve.
        LayoutInflater.from(context).inflate(R.layout.user_wallet_dsl_header_card,this)
        val balance = findViewById<WalletMoneyView>(R.id.user_wallet_dsl_header_card_balance_moneyview)
        // Each tap target uses a NoDoubleClickListener subclass and forwards only from
        // onNoDoubleClick to the matching OnClickListener method.
        balance.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                onClickListener?.gotoBalance()
            }
        })
        val coupon = findViewById<WalletMoneyView>(R.id.user_wallet_dsl_header_card_coupon_moneyview)
        coupon.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                onClickListener?.gotoMoreCoupon()
            }
        })
        findViewById<WalletStateView>(R.id.user_wallet_dsl_header_card_reward_stateview).setOnClickListener(object :NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                onClickListener?.gotoReward()
            }
        })

        findViewById<LinearLayout>(R.id.user_wallet_dsl_header_card_checkbill_ll).setOnClickListener(object :NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                onClickListener?.gotoCheckBill()
            }
        })

        findViewById<WalletStateView>(R.id.user_wallet_dsl_header_card_redpacket_stateview).setOnClickListener(object :NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                onClickListener?.gotoRedpacket()
            }
        })

        findViewById<WalletStateView>(R.id.user_wallet_dsl_header_card_ridecard_stateview).setOnClickListener(object :NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                onClickListener?.gotoRideCard()
            }
        })
    }
    /**
     * 将字符串中的数字用hideText代替
     */
    private fun hideTextNumber(desc: String,hideText: String):String{
        // The parameter is non-null, so only the empty string reaches this early return.
        if(TextUtils.isEmpty(desc)){
            return ""
        }
        // The first alternative matches a run of digits with at most one dot inside, such as
        // "12.50" or "12"; the second catches single digits. "3 left, 12.50 due" becomes "# left,
        // # due" with hideText "#", and in "1." only the "1" is replaced.
        val p = Pattern.compile("(\\d+\\.?\\d+)|(\\d+)")
        val matcher = p.matcher(desc)
        return matcher.replaceAll(hideText)
    }

    private fun saveRideCardBadge(view: View?, rideCardDetail: RideCardDetail?){
        // The corner-mark key is saved only when the card has corner-mark text to show.
        if (!TextUtils.isEmpty(rideCardDetail?.cornerMarkContent)) {
            saveClickedCornerMark(context, rideCardDetail?.getCornerMarkSpKey())
        }
        // Only a WalletRideView gets its badge hidden; any other view passed in is left unchanged.
        if(view is WalletRideView){
            view.hideBadgeView()
        }
    }

    private fun setNumberTextByPrivacyHideStatus(needHide:Boolean){
        context?:return
        val hideText = context.getString(R.string.wallet_privacy_number_hide)
        // When masked, all five figures show hideText. The reward subtitle keeps its wording with
        // its numbers masked, and the red-packet and ride-card rows get no subtitle.
        if(needHide){
            findViewById<WalletMoneyView>(R.id.user_wallet_dsl_header_card_balance_moneyview).setData("余额(元)", hideText, true)
            findViewById<WalletMoneyView>(R.id.user_wallet_dsl_header_card_coupon_moneyview).setData("优惠券(张)", hideText, false)
            findViewById<WalletStateView>(R.id.user_wallet_dsl_header_card_reward_stateview).setData("奖励金(个)",hideText,hideTextNumber(assetData?.bonusSubtitle?:"",hideText), true)
            findViewById<WalletStateView>(R.id.user_wallet_dsl_header_card_redpacket_stateview).setData("红包(元)",hideText, null, false)
            findViewById<WalletStateView>(R.id.user_wallet_dsl_header_card_ridecard_stateview).setData("骑行卡(张)",hideText, null, false)
        }else{
            findViewById<WalletMoneyView>(R.id.user_wallet_dsl_header_card_balance_moneyview).setData("余额(元)", assetData?.balance, true)
            findViewById<WalletMoneyView>(R.id.user_wallet_dsl_header_card_coupon_moneyview).setData("优惠券(张)", assetData?.coupon, false)
            findViewById<WalletStateView>(R.id.user_wallet_dsl_header_card_reward_stateview).setData("奖励金(个)",assetData?.bonus,assetData?.bonusSubtitle, true)
            findViewById<WalletStateView>(R.id.user_wallet_dsl_header_card_redpacket_stateview).setData("红包(元)",assetData?.redEnvelope, null, false)
            // A missing assetData or a negative count shows "-"; for example rideCard 0 shows "0"
            // and rideCard -1 shows "-".
            val rideCardUnuseStr = if(assetData != null && assetData!!.rideCard >= 0) assetData!!.rideCard.toString() else "-"
            findViewById<WalletStateView>(R.id.user_wallet_dsl_header_card_ridecard_stateview).setData("骑行卡(张)",rideCardUnuseStr, null, false)
        }
    }
    /**
     * Width is forced to exactly the grandparent's current width and the height spec is passed
     * through unchanged. This needs a grandparent that is a ViewGroup, and before that grandparent
     * is laid out its width is 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val containerView = parent.parent as ViewGroup
        val widthSpec = MeasureSpec.makeMeasureSpec(containerView.width,MeasureSpec.EXACTLY)
        super.onMeasure(widthSpec, heightMeasureSpec)
    }

    fun setClickListener(onClickListener: OnClickListener){
        this.onClickListener = onClickListener
    }

    fun setEmptyView() {
    }

    /**
     * With null data only setEmptyView runs for the figures, but the delayed background clear and
     * the image loads at the end still run for both cases.
     */
    fun setState(assetData: AssetData?) {
        this.assetData = assetData
        if (assetData == null) {
            setEmptyView()
        } else {
            // The first render uses the stored privacy flag; the eye listener then re-renders with
            // the Boolean it receives each time the balance view toggles.
            setNumberTextByPrivacyHideStatus(isNeedHideNumber(context))

            findViewById<WalletMoneyView>(R.id.user_wallet_dsl_header_card_balance_moneyview)
                .setEyesStatusListener { isEyesOpen ->
                setNumberTextByPrivacyHideStatus(isEyesOpen)
            }
            val rideCardDetailList = assetData.rideCardDetailList
            if (rideCardDetailList != null) {
                // Only sizes 0, 1 and 2 have branches; a list of three or more matches none,
                // leaving the ride rows as an earlier call set them.
                when (rideCardDetailList.size) {
                    0 -> findViewById<LinearLayout>(R.id.user_wallet_dsl_header_card_ride_ll).visibility = View.GONE

                    1 -> {
                        findViewById<LinearLayout>(R.id.user_wallet_dsl_header_card_ride_ll).visibility = View.VISIBLE
                        findViewById<WalletRideView>(R.id.user_wallet_dsl_header_card_ride_first_rideview).setData(rideCardDetailList[0])
                        findViewById<WalletRideView>(R.id.user_wallet_dsl_header_card_ride_first_rideview).setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View?) {
                                // The handler reads the rideCardDetailList of the assetData
                                // captured here at tap time, so it uses the data from the setState
                                // call that installed it.
                                saveRideCardBadge(v, assetData.rideCardDetailList!![0])
                                // A null businessType is sent as 0 on tap, while the exposure call
                                // below defaults it to 1, which trackBikeExpose reports as a bike
                                // card.
                                onClickListener?.gotoBuyCard(assetData.rideCardDetailList!![0]?.url,assetData.rideCardDetailList!![0]?.buttonLabel,
                                    assetData.rideCardDetailList!![0]?.businessType?: 0, assetData.rideCardDetailList!![0]?.hitUserTag)
                            }
                        })
                        if (assetData.isExpose) {
                            trackBikeExpose(rideCardDetailList[0]?.buttonLabel, rideCardDetailList[0]?.businessType ?: 1, rideCardDetailList[0]?.hitUserTag)
                        }
                        // The shown row copies this header's own visibility instead of VISIBLE,
                        // and the split line and second row are hidden for a single card.
                        findViewById<WalletRideView>(R.id.user_wallet_dsl_header_card_ride_first_rideview).visibility = this.visibility
                        findViewById<View>(R.id.user_wallet_dsl_header_card_ride_split_view).visibility = View.GONE
                        findViewById<WalletRideView>(R.id.user_wallet_dsl_header_card_ride_second_rideview).visibility = View.GONE
                    }

                    2 -> {
                        findViewById<LinearLayout>(R.id.user_wallet_dsl_header_card_ride_ll).visibility = View.VISIBLE
                        findViewById<WalletRideView>(R.id.user_wallet_dsl_header_card_ride_first_rideview).setData(rideCardDetailList[0])
                        findViewById<WalletRideView>(R.id.user_wallet_dsl_header_card_ride_first_rideview).setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View?) {
                                saveRideCardBadge(v, assetData.rideCardDetailList!![0])
                                onClickListener?.gotoBuyCard(assetData.rideCardDetailList!![0]?.url,assetData.rideCardDetailList!![0]?.buttonLabel,
                                    assetData.rideCardDetailList!![0]?.businessType?: 0, assetData.rideCardDetailList!![0]?.hitUserTag)
                            }
                        })
                        findViewById<WalletRideView>(R.id.user_wallet_dsl_header_card_ride_second_rideview).setData(rideCardDetailList[1])
                        findViewById<WalletRideView>(R.id.user_wallet_dsl_header_card_ride_second_rideview).setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View?) {
                                saveRideCardBadge(v, assetData.rideCardDetailList!![1])
                                onClickListener?.gotoBuyCard(assetData.rideCardDetailList!![1]?.url,assetData.rideCardDetailList!![1]?.buttonLabel,
                                    assetData.rideCardDetailList!![1]?.businessType?: 0, assetData.rideCardDetailList!![1]?.hitUserTag)
                            }
                        })
                        // One exposure event is sent per card, and a new one on every setState
                        // call with isExpose true.
                        if (assetData.isExpose) {
                            trackBikeExpose(rideCardDetailList[0]?.buttonLabel, rideCardDetailList[0]?.businessType ?: 1, rideCardDetailList[0]?.hitUserTag)
                            trackBikeExpose(rideCardDetailList[1]?.buttonLabel, rideCardDetailList[1]?.businessType ?: 1, rideCardDetailList[1]?.hitUserTag)
                        }
                        findViewById<WalletRideView>(R.id.user_wallet_dsl_header_card_ride_first_rideview).visibility = this.visibility
                        findViewById<WalletRideView>(R.id.user_wallet_dsl_header_card_ride_second_rideview).visibility = this.visibility
                        findViewById<View>(R.id.user_wallet_dsl_header_card_ride_split_view).visibility = this.visibility
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.user_wallet_dsl_header_card_ride_ll).visibility = View.GONE
            }
        }
        // Two seconds after each setState the amount container's background is cleared;
        // View.postDelayed runs the block on the UI thread.
        findViewById<LinearLayout>(R.id.user_wallet_dsl_header_card_amount_bg_ll).postDelayed({
            findViewById<LinearLayout>(R.id.user_wallet_dsl_header_card_amount_bg_ll).setBackground(null)
        }, 2000L)
        findViewById<ImageView>(R.id.user_wallet_dsl_header_card_shadow_img).also {
            // The "all" shadow image is used when there are no ride cards (null data, or a null or
            // empty list); otherwise the other variant loads.
            ImageLoaderManager.loadImageToView(if (assetData == null || assetData.rideCardDetailList.isNullOrEmpty()) {
                "https://static.example/cwallet_asset_back_img_all_withshadow_v2.png"
            } else {
                "https://static.example/cwallet_asset_back_img_withshadow_v2.png"
            },it)
        }
        findViewById<LinearLayout>(R.id.user_wallet_dsl_header_card_checkbill_ll).also {
            ImageLoaderManager.loadImageToView("https://static.example/cwallet_asset_check_order_v2.png", it)
        }
    }

    /**
     * Only cardType 1 maps to the bikecard event ids, and any other value maps to the evbikecard
     * ids; a null label or groupCode is sent as "".
     */
    private fun trackBikeExpose(labStr: String?, cardType: Int = 1, groupCode: String? = "") {
        HiUBT.getInstance().trackEvent(ExposeEvent("platform", "app_wallet_new",
            if (cardType == 1) "platform_APP_wallet_bikecard" else "platform_APP_wallet_evbikecard",
            if (cardType == 1) "platform_APP_wallet_bikecard" else "platform_APP_wallet_evbikecard", 1).apply {
            putBusinessInfo("button", labStr ?: "")
            putBusinessInfo("groupCode", groupCode ?: "")
        })
    }

    /**
     * Implemented by the host and set through setClickListener; each method matches one tap target
     * in the card.
     */
    interface OnClickListener {
        fun gotoBalance()

        fun gotoMoreCoupon()

        fun gotoReward()

        fun gotoCheckBill()

        fun gotoRedpacket()

        fun gotoRideCard()

        /**
         * Called from a ride-card row with that card's url, button label, business type (0 when
         * null) and hitUserTag.
         */
        fun gotoBuyCard(url: String?, buttonLab: String?, cardType: Int, groupCode: String?)
    }
}
