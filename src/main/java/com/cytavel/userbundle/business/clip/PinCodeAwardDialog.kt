/*
 * Runs a dialog that fetches a prize award for a matched pin-code entity and shows it only when
 * the server returns one. The flow starts at showInActivity, which calls getCoupon. getCoupon
 * loads the award on the IO dispatcher and stores it in prizeAward on the main thread before
 * showDialog attaches the fragment. When the fragment later builds its view, initView reads that
 * stored award to pick images, backgrounds and the value layout, and sends an exposure event.
 * Every failure path reports onHomeDialogAbort to the callback instead of showing anything.
 */
package com.cytavel.userbundle.business.clip

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hello.pet.R
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.imageloader.loadImageUrl
import com.cytavel.networking.http.core.await
import com.cytavel.router.HelloRouter
import com.cytavel.user.service.services.localcity.ILocalCityInfoService
import com.cytavel.userbundle.business.account.model.api.HomepagePrizeAwardRequest
import com.cytavel.userbundle.business.account.model.service.UserAccountService
import com.cytavel.userbundle.business.clip.model.MatchEntity
import com.cytavel.userbundle.business.clip.model.PrizeAwardEntity
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.PinCodeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Description: 口令优惠券弹窗
 */
class PinCodeAwardDialog : BasePinCodeDialog() {

    /**
     * Job of the award request launched in getCoupon; it is kept here so the request can be
     * referred to after launch.
     */
    private var couponJob: Job? = null

    /**
     * Set on the main thread only after a successful response. It must be assigned before show()
     * because initView and bindViews read it when the view is created.
     */
    private var prizeAward: PrizeAwardEntity? = null

    /**
     * Read from arguments in initView and used only for the channelCode and command fields of the
     * tracking events and for trackClickAlternate.
     */
    private var matchEntity: MatchEntity? = null

    companion object {
        /**
         * Stores the entity in the fragment arguments under the key "entity", so the same key is
         * read both in showInActivity and in initView.
         */
        fun newInstance(entity: MatchEntity): PinCodeAwardDialog = PinCodeAwardDialog().apply {
            val bundle = Bundle().apply {
                putParcelable("entity", entity)
            }
            arguments = bundle
        }
    }

    override fun showInActivity(context: AppCompatActivity) {
        // The dialog is not shown here. getCoupon decides asynchronously whether to show it at
        // all.
        getCoupon(arguments?.getParcelable("entity"), context)
    }

    /**
     * A null entity still sends a request, with null activityCode and channelCode. A missing city
     * service or city info sends empty strings for cityCode and adCode.
     */
    private fun getCoupon(entity: MatchEntity?, context: AppCompatActivity) {
        val localCityInfoService = HelloRouter.getService(ILocalCityInfoService::class.java)
        val localCityInfo = localCityInfoService?.getLocalCityInfo(context)
        coroutine = CoroutineSupport()
        // The network call runs on IO. Only the result handling switches to Main, because
        // showDialog touches the fragment manager.
        couponJob = coroutine?.launch(Dispatchers.IO) {
            try {
                val accountRequest = HomepagePrizeAwardRequest(
                        DBAccessor.getInstance().userAccessor.loginInfo,
                        cityCode = localCityInfo?.cityCode ?: "",
                        adCode = localCityInfo?.adCode ?: "",
                        activityCode = entity?.activityCode,
                        channelCode = entity?.channelCode
                )
                val accountService = UserNetClient.instance.createPlatformService(UserAccountService::class.java)
                val useCouponResponse = accountService.getHomepagePrizeAward(accountRequest).await()
                // A success flag with null data still reaches showDialog, which catches that case
                // and aborts.
                withContext(Dispatchers.Main) {
                    if (useCouponResponse.isSuccess) {
                        prizeAward = useCouponResponse.data
                        showDialog(context)
                    } else {
                        callback?.onHomeDialogAbort("没有数据")
                    }
                }
            } catch (e: Exception) {
                // Any exception from building the request, creating the service or awaiting the
                // response ends in the same abort as a failed response.
                callback?.onHomeDialogAbort("没有数据")
            }
        }
    }

    /**
     * Shows the fragment, then reports onShowing, then clears the stored command through
     * PinCodeUtils. The clearing happens only once the dialog has actually been shown.
     */
    private fun showDialog(context: AppCompatActivity) {
        if (prizeAward == null) {
            callback?.onHomeDialogAbort("没有数据")
            return
        }
        show(context.supportFragmentManager, "PinCodeAwardDialog")
        callback?.onShowing()
        PinCodeUtils.clearCommand(context)
    }

    override val contentViewId: Int
        get() = R.layout.pin_code_dialog_award

    /**
     * Called while the fragment view is built after show(), so prizeAward is already set by the
     * time this runs.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        matchEntity = arguments?.getParcelable("entity")
        bindViews(rootView)
        // The exposure event is sent only if an award exists, because trackAwardExpose runs inside
        // prizeAward?.let.
        trackAwardExpose()
    }

    private fun trackAwardExpose() {
        prizeAward?.let { award ->
            val exposeEvent = ExposeEvent("platform", "app_home_new", "platform_zlc_tc", "platform_zlc_tc", 1)
            exposeEvent.putBusinessInfo("prizeCode", award.prizeCode)
            exposeEvent.putBusinessInfo("channelCode", matchEntity?.channelCode)
            exposeEvent.putBusinessInfo("command", matchEntity?.command)
            exposeEvent.putBusinessInfo("userTag", award.userTag)
            HiUBT.getInstance().trackEvent(exposeEvent)
        }
    }

    /**
     * Carries the same business fields as the exposure event, so clicks and exposures can be
     * joined by prizeCode, channelCode, command and userTag.
     */
    private fun trackPrizeClick(award: PrizeAwardEntity) {
        val clickEvent = ClickButtonEvent("platform", "app_home_new", "platform_zlc_tc")
        clickEvent.putBusinessInfo("prizeCode", award.prizeCode)
        clickEvent.putBusinessInfo("channelCode", matchEntity?.channelCode)
        clickEvent.putBusinessInfo("command", matchEntity?.command)
        clickEvent.putBusinessInfo("userTag", award.userTag)
        HiUBT.getInstance().trackEvent(clickEvent)
    }

    fun bindViews(rootView: View) {
        // Without an award nothing is bound. The layout then keeps its XML defaults and gets no
        // click listeners at all, including the close button.
        val award = prizeAward ?: return
        rootView.findViewById<ImageView>(R.id.dismissIv).setOnClickListener {
            trackClickAlternate(matchEntity)
            dismissSafely()
        }

        // Only the exact userTag "new" selects the newcomer title and "use" button. Any other
        // value, including null, gets the other image pair.
        if ("new" == award.userTag) {
            rootView.findViewById<ImageView>(R.id.titleIv)
                    .setImageResource(R.drawable.pin_code_newbee_title)
            rootView.findViewById<ImageView>(R.id.buttonIv)
                    .setImageResource(R.drawable.pin_code_action_use)
        } else {
            rootView.findViewById<ImageView>(R.id.titleIv)
                    .setImageResource(R.drawable.pin_code_user_title)
            rootView.findViewById<ImageView>(R.id.buttonIv)
                    .setImageResource(R.drawable.pin_code_action_get)
        }
        // Opens the award's targetUrl through the base class before sending the click event.
        rootView.findViewById<ImageView>(R.id.buttonIv).setOnClickListener {
            onClickBtn(award.targetUrl)
            trackPrizeClick(award)
        }
        rootView.findViewById<TextView>(R.id.reduceTag).paint.isFakeBoldText = true
        // prizeType 1 gives the coupon background. Null or any other value gives the card
        // background.
        award.prizeType.let {
            val couponContainer = rootView.findViewById<RelativeLayout>(R.id.couponContainer)
            if (it != null && it == 1) {
                couponContainer.setBackgroundResource(R.drawable.pin_code_coupon_bg)
            } else {
                couponContainer.setBackgroundResource(R.drawable.pin_code_card_bg)
            }
        }
        // A non-null icon takes priority over the value text. Otherwise prizeType 1 with
        // couponType 2 shows worth in the discount layout, and every other case shows worth in the
        // reduce layout. For example, icon null, prizeType 1 and couponType 1 falls to the reduce
        // layout.
        if (award.icon != null) {
            rootView.findViewById<ImageView>(R.id.couponIv).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.reduceContainer).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.discountContainer).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.couponIv).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.couponIv).loadImageUrl(award.icon)
        } else if (award.prizeType != null && award.prizeType == 1
                && award.couponType != null && award.couponType == 2) {
            rootView.findViewById<ImageView>(R.id.couponIv).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.reduceContainer).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.discountContainer).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.couponIv).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.discountTv).text = award.worth.toString()
        } else {
            rootView.findViewById<ImageView>(R.id.couponIv).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.reduceContainer).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.discountContainer).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.couponIv).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.reduceTv).text = award.worth.toString()
        }
        rootView.findViewById<TextView>(R.id.couponTitleTv).text = award.prizeName
        rootView.findViewById<TextView>(R.id.couponTitleTv).paint.isFakeBoldText = true
        rootView.findViewById<TextView>(R.id.couponContentTv).text = award.comments
    }

    /**
     * Stretches the dialog to the full screen width, removes the decor padding and makes the
     * window background transparent, so only the layout's own drawables are visible.
     */
    override fun setupDialogConfig(dialog: Dialog?) {
        fun getScreenWidth(): Int {
            val metrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
            return metrics.widthPixels
        }

        // The width is the display's pixel width taken from the host activity. The height keeps
        // the window's current attribute height, or 0 if the attributes are unavailable.
        dialog?.window?.setLayout(getScreenWidth(), dialog.window?.attributes?.height ?: 0)
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val attr = dialog?.window?.attributes
        attr?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setBackgroundDrawableResource(R.color.color_transparent)
    }
}
