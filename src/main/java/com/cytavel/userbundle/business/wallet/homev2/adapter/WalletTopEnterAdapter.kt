/*
 * Shows a row of top entry icons, each with a title, an icon picked from three image sizes, and an
 * optional corner mark shown as a static badge or as a Lottie animation in place of the icon.
 * Pending marks live in topEnterData.cornerMark. Each syncCornerMarks call attaches at most one
 * unclicked mark to its matching grid item and removes it from that list. Tapping an item opens
 * its deep link; for a type 1 mark, the tap also saves the mark as clicked, hides the badge and
 * syncs again so the next pending mark can appear. Exposure and click events go to HiUBT with a
 * one-based order.
 */
package com.cytavel.userbundle.business.wallet.homev2.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.magiccube.utils.LottieHelper
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.userbundle.business.wallet.homev2.model.entity.CornerMarkDTo
import com.cytavel.userbundle.business.wallet.homev2.model.entity.GridData
import com.cytavel.userbundle.business.wallet.homev2.model.entity.TopEnterData
import com.cytavel.userbundle.business.wallet.homev2.util.isCornerMarkClicked
import com.cytavel.userbundle.business.wallet.homev2.util.saveClickedCornerMark
import com.cytavel.userbundle.business.wallet.homev2.view.WalletTopEnterView
import com.cytavel.userbundle.widget.SafeRatioImageView
import com.cytavel.userbundle.widget.SafeRatioLottieView

class WalletTopEnterAdapter: BaseQuickAdapter<GridData, BaseViewHolder>(R.layout.user_wallet_dsl_topenter_item) {
    var lastExposePosition: Int = 0
    var lastClickPosition: Int = 0
    /**
     * Holds the isExpose flag and the pending corner marks. bindItem and syncCornerMarks both
     * dereference it with !!, so it must be set before items are bound.
     */
    var topEnterData: TopEnterData? = null
    var clickListener: WalletTopEnterView.OnClickListener? = null

    //一行默认展示几个顶部功能入口
    var widthRatio = 5f

    /**
     * TextUtils.isEmpty treats null and "" alike, so an empty mid image falls through to little,
     * then to big. The big image is returned even if it is empty too.
     */
    fun pickImageUrl(data: GridData): String? {
        return if (!TextUtils.isEmpty(data.midImg)) { // P1 Use mid image
            data.midImg
        } else if (!TextUtils.isEmpty(data.littleImg)) { // P2 Use little image
            data.littleImg
        } else { // P3 Use big image
            data.bigImg
        }
    }

    /**
     * A null business is sent as "". Corner fields are added only when a mark is attached, with a
     * missing guid sent as "" and a missing type as -1.
     */
    fun reportExpose(position: Int, business: String?, cornerMarkDTo: CornerMarkDTo?) {
        val exposeEvent = ExposeEvent("platform", "app_wallet_new", "platform_icon", "platform_icon", 1)
        exposeEvent.putBusinessInfo("business_order", (position + 1))
        exposeEvent.putBusinessInfo("business_type", business ?: "")
        if(cornerMarkDTo != null){
            exposeEvent.putBusinessInfo("cornerName", cornerMarkDTo.guid ?: "")
            exposeEvent.putBusinessInfo(
                "cornerType",
                cornerMarkDTo.resourceType ?: -1
            )
        }
        HiUBT.getInstance().trackEvent(exposeEvent)
    }

    /**
     * Unlike reportExpose, business is passed through as-is, even when null.
     */
    fun reportClick(position: Int, business: String?, cornerMarkDTo: CornerMarkDTo?) {
        val clickButtonEvent = ClickButtonEvent("platform", "app_wallet_new", "platform_icon")
        clickButtonEvent.putBusinessInfo("business_order", (position + 1))
        clickButtonEvent.putBusinessInfo("business_type", business)
        if(cornerMarkDTo != null){
            clickButtonEvent.putBusinessInfo("cornerName", cornerMarkDTo.guid ?: "")
            clickButtonEvent.putBusinessInfo(
                "cornerType",
                cornerMarkDTo.resourceType ?: -1
            )
        }
        HiUBT.getInstance().trackEvent(clickButtonEvent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateViewHolder(parent, viewType)
    }

    fun reset() {
    }

    /**
     * Walks the pending marks in order, skipping any whose guid is already saved as clicked, and
     * gives the first match to a grid item that has no mark yet. For example, with marks [A for
     * g1, B for g2], where g1 already has a mark, A finds no taker and B goes to g2; the list
     * becomes [A] and the call stops. Skipped clicked marks stay in the list.
     */
    fun syncCornerMarks(context: Context){
        topEnterData!!.run {
            if(cornerMark != null && cornerMark!!.isNotEmpty()) {
                var update = false
                var cornerMarks = cornerMark
                cornerMarks?.run {
                    for (data in this) {
                        //如果这个网格角标已经点击了，则不需要处理
                        val grid = data.gridGuid
                        if(isCornerMarkClicked(context, data.guid)){
                            continue
                        }
                        for(item in this@WalletTopEnterAdapter.data) {
                            // Only an item without a mark can take one, so a shown mark is never
                            // replaced here.
                            if(item.guid.equals(grid) && item.localCornerMarkDTo == null) { //如果没点击，则记录，并刷新
                                item.localCornerMarkDTo = data
                                // Relies on the position that bindItem stored on the item.
                                notifyItemChanged(item.position)
                                // minus returns a new list without this mark; it is written back
                                // to cornerMark only after the inner loop ends.
                                cornerMarks = this.minus(data)
                                update = true
                                break
                            }
                        }
                        // At most one mark is attached per call.
                        if(update){
                            cornerMark = cornerMarks
                            break
                        }
                    }
                }
            }
        }
    }

    protected fun bindItem(holder: BaseViewHolder?, data: GridData?) {
        if (data == null) {
            return
        }
        if (holder == null) {
            return
        }
        // Stored so that the click handler and syncCornerMarks can find this item in the list
        // later.
        data.position = holder.adapterPosition
        val position = holder.adapterPosition
        if (topEnterData?.isExpose!!) {
            reportExpose(holder.adapterPosition, data.gridName, data.localCornerMarkDTo)
        }

        // Item width and margins
        val rootRl = holder.getView<RelativeLayout>(R.id.rootRl)

        val paramsLine = rootRl.layoutParams
        // With more than five items, each takes a fixed 17.6% of screen width so the row scrolls;
        // a 1080 px screen gives 190 px. Otherwise (screen minus 24 dp) is split by widthRatio; at
        // density 3 that is (1080 - 72) / 5 = 201 px.
        paramsLine.width = if(itemCount > 5) computeWideItemWidth() else computeItemWidth()
        val lineParams = paramsLine as RecyclerView.LayoutParams
        if (holder.adapterPosition == 0 && itemCount > 5) {
            lineParams.setMargins(mContext.resources.getDimensionPixelSize(R.dimen.padding_2), 0, 0, 0)
        }
        // Margins are zeroed on every bind, so a recycled view does not keep the end margin given
        // to the last item.
        lineParams.setMargins(0, 0, 0, 0)
        // Only the last item of a scrolling row gets an end margin.
        if (holder.adapterPosition == itemCount - 1 && itemCount > 5) {
            lineParams.setMargins(0, 0, mContext.resources.getDimensionPixelSize(R.dimen.padding_19), 0)
        }
        rootRl.layoutParams = paramsLine

        // Title and click
        val itemView: View = holder.itemView
        itemView.findViewById<TextView>(R.id.topTv).setText(data.gridName)
        itemView.setOnClickListener {
            clickListener?.gotoWeb(data.deepLink)
            //因为只有点击才会清除角标，所以统计点击时也判断并重布局
            if(data.localCornerMarkDTo != null && data.localCornerMarkDTo?.resourceType == 1){
                saveClickedCornerMark(itemView.context, data.localCornerMarkDTo?.guid)
                data.localCornerMarkDTo = null
                // Writes the item back through the position recorded at bind.
                this@WalletTopEnterAdapter.data[data.position] = data
                //数据更新后
                holder.getView<ImageView>(R.id.badgeIv).visibility = View.GONE
                // May attach the next pending mark to this item or to another one, and refresh it.
                syncCornerMarks(itemView.context)
            }
            // By now a cleared type 1 mark is null, so this click report carries no corner fields
            // for it.
            reportClick(holder.adapterPosition, data.gridName, data.localCornerMarkDTo)
        }

        // Load image
        var url = pickImageUrl(data)
        // Views are recycled, so each bind first restores the plain state: icon shown, Lottie and
        // badge hidden. The mark type then changes it.
        itemView.findViewById<SafeRatioImageView>(R.id.topIv).visibility = View.VISIBLE
        itemView.findViewById<SafeRatioLottieView>(R.id.topLottieView).visibility = View.GONE
        val badgeIv = holder.getView<ImageView>(R.id.badgeIv)
        badgeIv.visibility = View.GONE
        ImageLoaderManager.loadImageToView(url, itemView.findViewById<SafeRatioImageView>(R.id.topIv))
        if (data.localCornerMarkDTo != null) {
            val item = data.localCornerMarkDTo
            // Types 1 and 2 both show the mark as a static badge image.
            if (item != null && item.resourceType == 1) {
                badgeIv.visibility = View.VISIBLE
                ImageLoaderManager.loadImageToView(item.cornerMarkUrl, badgeIv)
            }
            if (item != null && item.resourceType == 2) {
                badgeIv.visibility = View.VISIBLE
                ImageLoaderManager.loadImageToView(item.cornerMarkUrl, badgeIv)
            }
            // Type 3 swaps the icon for a Lottie animation.
            if (item != null && item.resourceType == 3) {
                val  lottieBadge = itemView.findViewById<SafeRatioLottieView>(R.id.topLottieView)
                val   topIv = itemView.findViewById<SafeRatioImageView>(R.id.topIv)
                showCornerMark(item, lottieBadge, topIv)
            }
            if (item != null && item.resourceType == 4) {
            }
        } else {
            badgeIv.visibility = View.GONE
        }
    }

    override fun convert(holder: BaseViewHolder, item: GridData?) {
        bindItem(holder, item)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * The Lottie view is shown only when the mark has a non-empty URL and type 3; in every other
     * case the icon shows and the animation view stays hidden.
     */
    fun showCornerMark(item:CornerMarkDTo,lottieView:SafeRatioLottieView, topIv:SafeRatioImageView) {
        if (!TextUtils.isEmpty(item.cornerMarkUrl)) { //lottie动画
            if (item.resourceType != null && item.resourceType == 3) {
                topIv.visibility = View.GONE
                lottieView.visibility=View.VISIBLE
                // Stops any animation left from an earlier bind of this recycled view before
                // loading the new one.
                lottieView.cancelAnimation()
                lottieView.preLoadLottie(item.cornerMarkUrl )
            } else {
                topIv.visibility = View.VISIBLE
                lottieView.visibility=View.GONE
            }
        } else {
            topIv.visibility = View.VISIBLE
            lottieView.visibility=View.GONE
        }
    }

    fun computeItemWidth():Int{
        // The cast requires the adapter's context to be an Activity; otherwise it throws.
        val width = DeviceUtil.getScreenWidth(mContext as Activity)
        val margin = DeviceUtil.dpToPx(mContext, 24f)
        val itemWidth = (width - margin) / widthRatio
        return itemWidth.toInt()
    }

    fun computeWideItemWidth():Int{
        val width = DeviceUtil.getScreenWidth(mContext as Activity)
        return (width*0.176f).toInt()
    }

    /**
     * Loads a composition from the URL, using LottieHelper for the cache key. On success it sets
     * the composition, loops it forever (repeatCount -1) and plays it. Returns the task, or null
     * when the URL is null or setup throws; load failures are only printed.
     */
    fun LottieAnimationView.preLoadLottie(url: String?): LottieTask<LottieComposition>? {
        try {
            url?.run {
                val lottieTask: LottieTask<LottieComposition> =  LottieCompositionFactory.fromUrl(context, this, LottieHelper.buildCacheKey(this)
                )
                lottieTask.addListener {
                    lottieComposition ->
                    this@preLoadLottie.setComposition(lottieComposition)
                    this@preLoadLottie.repeatCount = -1
                    this@preLoadLottie.playAnimation()
                }
                this@preLoadLottie.setFailureListener { throwable -> throwable.printStackTrace() }
                lottieTask.addFailureListener { throwable -> throwable.printStackTrace() }
                return lottieTask
            }
        } catch (e: Exception) {
            HiLogger.error(e.message)
        }
        return null
    }

}
