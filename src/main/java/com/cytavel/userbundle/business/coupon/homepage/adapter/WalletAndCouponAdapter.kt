/*
 * Binds each CouponBean into one wallet coupon card and fits the card's width and margins to
 * whether the list holds exactly one coupon. For each item, convert first sets the layout, then
 * stops for placeholders; otherwise it picks one branch from propertyType, couponType and discount
 * to fill the title, validity line, amount or logo, and the corner label. The use button either
 * copies a third-party coupon code to the clipboard or reports the item and its list index to
 * listener. setFittedText chooses the amount's text size from its length.
 */
package com.cytavel.userbundle.business.coupon.homepage.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.ui.model.entity.TypefacesType
import com.cytavel.ui.util.HMUITypefacesTool
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.business.wallet.home.b.view.NewCouponView
import com.cytavel.userbundle.business.wallet.home.model.entity.CouponBean
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.android.synthetic.main.user_item_home_page_coupon_and_card_new.view.*
import java.math.BigDecimal

/**
 * 卡包卡券列表-单张卡券
 */
class WalletAndCouponAdapter : BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.user_item_home_page_coupon_and_card_new) {

    /**
     * These sizes are passed through UserUtils.dip2px before they become pixel widths or margins.
     * The Single values apply when the list holds one coupon, and the Multi values apply
     * otherwise.
     */
    private val cardWidth = 236f
    private val fullWidthMarginEnd = 8f
    private val imageMarginSingle = 68f
    private val imageMarginMulti = 62f
    private val dividerMarginSingle = 75f
    private val dividerMarginMulti = 69f
    private val textMarginSingle = 10f
    private val textMarginMulti = 6f
    /**
     * This class only reads this value, so while it stays 0, cards in the multi-coupon layout get
     * a zero end margin.
     */
    private var cardMarginEnd = 0f
    private val smallTextSize = 20f
    private val largeTextSize = 26f
    /**
     * Texts of up to this many characters get largeTextSize, except a text of exactly this length
     * that lacks the user_wallet_money_point string.
     */
    private val maxShortLength = 4
    /**
     * goToUse receives the item and mData.indexOf(item), which is the first index whose element
     * equals the item. While this is null, taps on the use button do nothing.
     */
    var listener: NewCouponView.OnClickListener? = null
    var currentIndex: Int = 0
    /** The user's coupon total as the wallet strip shows it (the list may hold fewer). */
    var couponCount: Int = 0

    private fun dinTypeface(context: Context): Typeface? =
        HMUITypefacesTool.getTypeface(context, TypefacesType.DIN_ALTERNATE)

    /** Sets text size based on length. */
    private fun setFittedText(context: Context, view: TextView, text: String) {
        // For example, "8" (length 1) gets 26, "12345" (length 5) gets 20, and a length-4 text
        // without the money-point string gets 20.
        val textSize = if (text.length <= maxShortLength) {
            val isNotFavorablePrice = text.length == maxShortLength &&
                    !text.contains(context.getString(R.string.user_wallet_money_point))
            if (isNotFavorablePrice) smallTextSize else largeTextSize
        } else {
            smallTextSize
        }
        // The Kotlin textSize setter calls setTextSize(float), so these values are in sp.
        view.textSize = textSize
        view.text = text
    }

    private fun setFittedText(context: Context, view: TextView, number: BigDecimal?) {
        // Kotlin's toString on a nullable value turns null into the text "null". BigDecimal keeps
        // its scale, so 10.00 becomes "10.00" (length 5) and is drawn at 20.
        setFittedText(context, view, number.toString())
    }

    /**
     * This runs on every bind, because a recycled cell may have been laid out for the other list
     * size.
     */
    private fun bindCardLayout(context: Context, isSingle: Boolean, itemView: View) {
        val targetWidth = if (isSingle) ViewGroup.LayoutParams.MATCH_PARENT else UserUtils.dip2px(context, cardWidth)
        // This changes the card's existing layout params in place, and setMarginEndDp on the next
        // line edits the same params object.
        itemView.findViewById<ConstraintLayout>(R.id.item_card)?.layoutParams?.also {
            it.width = targetWidth
        }
        setMarginEndDp(itemView.findViewById<ConstraintLayout>(R.id.item_card), context, if (isSingle) fullWidthMarginEnd else cardMarginEnd)
        setMarginStartDp(itemView.findViewById<ImageView>(R.id.dividerView), context, if (isSingle) imageMarginSingle else imageMarginMulti)
        setMarginStartDp(itemView.findViewById<View>(R.id.dividerTopView), context, if (isSingle) dividerMarginSingle else dividerMarginMulti)
        val marginValue = if (isSingle) textMarginSingle else textMarginMulti
        setMarginStartDp(itemView.findViewById<TextView>(R.id.titleView), context, marginValue)
        setMarginStartDp(itemView.findViewById<TextView>(R.id.validityDateView), context, marginValue)
        setMarginStartDp(itemView.findViewById<TextView>(R.id.useView), context, marginValue)
    }


    /**
     * This does nothing when the view is missing or its params are not MarginLayoutParams.
     */
    private fun setMarginStartDp(view: View?, context: Context, dp: Float) {
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.setMarginStart(UserUtils.dip2px(context, dp))
    }

    /**
     * Cells are recycled, so a branch that does not set a view keeps the value left by the
     * previous item: an empty couponName, couponCode or cornerName leaves the old text in place.
     * validityDateView is made visible before the branches, and only the full-reduction branch
     * hides it.
     */
    override fun convert(holder: BaseViewHolder, item: CouponBean?) {
        // A null item returns before any view is touched, so the cell keeps whatever the previous
        // item left in it.
        item ?: return
        with(holder.itemView) {
            val context = context
            // itemCount is the overridden mData.size, so the full-width layout applies only when
            // exactly one coupon is loaded.
            val isSingle = itemCount == 1
            bindCardLayout(context, isSingle, this)

            // A placeholder gets the card layout only. It keeps the texts and click listener left
            // by the previous item bound to this cell.
            if (item.couponType == -99){ //虚卡占位
                return
            }

            validityDateView.visibility = View.VISIBLE
            // This is the default action for every branch; the third-party branch replaces it
            // further down.
            useView.setOnClickListener {
                listener?.goToUse(item, mData.indexOf(item))
            }

            // propertyType 5 is tested first, so it wins over any couponType. For couponType 2, a
            // discount that compares equal to zero (the scale is ignored, so 0.00 matches) means
            // free, and a larger one means discount. A null or negative discount matches no
            // branch.
            if (item.propertyType == 5) {
                // 第三方卡券
                if (!item.couponName.isNullOrEmpty()) {
                    titleView.setText(item.couponName)
                }
                if (!item.couponCode.isNullOrEmpty()) {
                    // The coupon code follows the "券号：" prefix in the validity slot instead of a
                    // date range.
                    validityDateView.setText("券号：" + item.couponCode)
                }
                // 设置券措
                useView.setText(resources.getString(R.string.item_coupon_code_copy))
                if (!item.cornerName.isNullOrEmpty()) {
                    cornerView.setText(item.cornerName)
                }
                //显示logo
                Glide.with(mContext).load(item.logo).placeholder(R.color.transparent).error(R.color.transparent)
                    .into(thirdCouponImageView)
                walletCouponMoneyView.visibility = View.GONE
                moneyPrefixView.visibility = View.GONE
                thirdCouponImageView.visibility = View.VISIBLE
                walletCouponFreeView.visibility = View.GONE
                useView.setOnClickListener {
                    HMUIToast.toast(context, "复制成功")
                    // The toast shows before the copy. A null couponCode becomes the text "null"
                    // through toString.
                    copyToClipboard(item.couponCode.toString())
                }
            } else if (item.couponType == 2 && item.discount?.compareTo(BigDecimal(0.0)) == 0) {
                //免费券
                if (!item.couponName.isNullOrEmpty()) {
                    titleView.setText(item.couponName)
                }
                // 设置券措
                if (!item.expireNotifyWords.isNullOrEmpty()) {
                    // When expireNotifyWords is present, it replaces the date range and is drawn
                    // in color_FF4749. Otherwise the start and end dates are shown in color_P1,
                    // with every hyphen replaced by a dot.
                    validityDateView.setTextColor(ContextCompat.getColor(this.context, R.color.color_FF4749))
                    validityDateView.setText(item.expireNotifyWords)
                } else {
                    validityDateView.setTextColor(ContextCompat.getColor(this.context, R.color.color_P1))
                    validityDateView.setText(resources.getString(R.string.item_coupon_valid_cycle, item.startDate?.replace("-", "."), item.endDate?.replace("-", ".")))
                }
                thirdCouponImageView.visibility = View.GONE
                useView.setText("去使用")
                walletCouponFreeView.visibility = View.VISIBLE
                walletCouponMoneyView.visibility = View.GONE
                moneyPrefixView.visibility = View.GONE
                if (!item.cornerName.isNullOrEmpty()) {
                    cornerView.setText(item.cornerName)
                }
            } else if (item.couponType == 1) {
                // 代金券
                if (!item.couponName.isNullOrEmpty()) {
                    titleView.setText(item.couponName)
                }
                useView.setText("去使用")
                // 设置券措
                if (!item.expireNotifyWords.isNullOrEmpty()) {
                    validityDateView.setTextColor(ContextCompat.getColor(this.context, R.color.color_FF4749))
                    validityDateView.setText(item.expireNotifyWords)
                } else {
                    validityDateView.setTextColor(ContextCompat.getColor(this.context, R.color.color_P1))
                    validityDateView.setText(resources.getString(R.string.item_coupon_valid_cycle, item.startDate?.replace("-", "."), item.endDate?.replace("-", ".")))
                }
                walletCouponFreeView.visibility = View.GONE
                thirdCouponImageView.visibility = View.GONE
                walletCouponMoneyView.visibility = View.VISIBLE
                walletCouponMoneyView.typeface = dinTypeface(context)
                // amount goes through the length rule in setFittedText, with the money_unit prefix
                // shown beside it.
                setFittedText(context, walletCouponMoneyView, item.amount)
                moneyPrefixView.visibility = View.VISIBLE
                moneyPrefixView.setText(resources.getString(R.string.money_unit))
                if (!item.cornerName.isNullOrEmpty()) {
                    cornerView.setText(item.cornerName)
                }
            } else if (item.couponType == 3) {
                // 满减券
                if (!item.couponName.isNullOrEmpty()) {
                    titleView.setText(item.couponName)
                }
                useView.setText("去使用")
                // A threshold of zero still shows the line. A null or negative threshold hides it.
                // This branch never sets the text color, so the color comes from the previous item
                // bound to the cell.
                if (item.couponThreshold != null && item.couponThreshold!!.compareTo(BigDecimal.ZERO) >= 0) {
                    // 设置券措
                    validityDateView.visibility = View.VISIBLE
                    validityDateView.setText(resources.getString(R.string.achieve_discount, item.couponThreshold))
                } else {
                    validityDateView.visibility = View.GONE
                }
                // 设置券措
                walletCouponFreeView.visibility = View.GONE
                thirdCouponImageView.visibility = View.GONE
                walletCouponMoneyView.visibility = View.VISIBLE
                walletCouponMoneyView.typeface = dinTypeface(context)
                setFittedText(context, walletCouponMoneyView, item.amount)
                moneyPrefixView.visibility = View.VISIBLE
                moneyPrefixView.setText(resources.getString(R.string.money_unit))
                if (!item.cornerName.isNullOrEmpty()) {
                    cornerView.setText(item.cornerName)
                }
            } else if (item.couponType == 2 && item.discount?.compareTo(BigDecimal(0.0)) == 1) {
                // 折扣券
                if (!item.couponName.isNullOrEmpty()) {
                    titleView.setText(item.couponName)
                }
                if (!item.expireNotifyWords.isNullOrEmpty()) {
                    validityDateView.setTextColor(ContextCompat.getColor(this.context, R.color.color_FF4749))
                    validityDateView.setText(item.expireNotifyWords)
                } else {
                    validityDateView.setTextColor(ContextCompat.getColor(this.context, R.color.color_P1))
                    validityDateView.setText(resources.getString(R.string.item_coupon_valid_cycle, item.startDate?.replace("-", "."), item.endDate?.replace("-", ".")))
                }
                // 设置券措
                useView.setText("去使用")
                walletCouponFreeView.visibility = View.GONE
                thirdCouponImageView.visibility = View.GONE
                walletCouponMoneyView.visibility = View.VISIBLE
                walletCouponMoneyView.typeface = dinTypeface(context)
                // For this type, the discount value rather than the amount drives the size rule,
                // and the prefix is discount_unit_1.
                setFittedText(context, walletCouponMoneyView, item.discount)
                moneyPrefixView.visibility = View.VISIBLE
                moneyPrefixView.setText(resources.getString(R.string.discount_unit_1))
                if (!item.cornerName.isNullOrEmpty()) {
                    cornerView.setText(item.cornerName)
                }
            }
            // This also runs when no branch matched, but it does not run for placeholders, which
            // returned earlier.
            useView.paint?.isFakeBoldText = true

        }
    }

    /**
     * 复制券码
     */
    private fun copyToClipboard(couponCode: String) {
        // mContext is the adapter's context from BaseQuickAdapter. The clip gets a null label and
        // holds only the code text.
        val cm = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText(null, couponCode)
        cm.setPrimaryClip(mClipData)
    }

    /**
     * This works the same way as setMarginStartDp, but sets the end margin.
     */
    private fun setMarginEndDp(view: View?, context: Context, dp: Float) {
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.setMarginEnd(UserUtils.dip2px(context, dp))
    }

    /**
     * Only the data count is returned here, and convert compares this count with 1 to choose the
     * single-card layout.
     */
    override fun getItemCount(): Int = mData.size

    /**
     * Both of these overrides hand the call to BaseQuickAdapter unchanged.
     */
    override fun getItemViewType(position: Int): Int = super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        super.onCreateViewHolder(parent, viewType)
}
