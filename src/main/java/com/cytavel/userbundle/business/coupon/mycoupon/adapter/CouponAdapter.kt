/*
 * Binds each CouponItem to a row of the user_item_coupon layout and handles taps on that row.
 * convert hands each row to bindItem, which applies the usable or greyed style first and then
 * fills in the label, title, middle area, validity text and description. Because of that order,
 * later steps can override colours the style step set. The middle area takes one of two paths: a
 * logo with a prompt or copyable code for code-type coupons, or an amount with threshold or cap
 * and a port icon for the rest. Taps go to gotoUse, which copies a code, shows a toast or opens a
 * web page, then reports analytics; couponTabItem supplies the tab name and can force the
 * code-type path for the whole list.
 */
package com.cytavel.userbundle.business.coupon.mycoupon.adapter

import android.content.Context
import android.graphics.Rect
import android.text.Layout
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.SystemUtils
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponItem
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponTabItem
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.getBusinessInfo
import com.cytavel.userbundle.business.coupon.mycoupon.view.ExpandableTextView
import com.cytavel.userbundle.utils.UserUbtUtil
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * couponTabItem is read on every bind and every tap; a couponTabCode of 2 makes every row in this
 * adapter follow the code-type path, whatever the item's own propertyType is.
 */
class CouponAdapter(val context: Context, private var couponTabItem: CouponTabItem) :
    BaseQuickAdapter<CouponItem, BaseViewHolder>(R.layout.user_item_coupon) {

    override fun convert(holder: BaseViewHolder?, item: CouponItem?) {
        bindItem(holder, item)
    }

    /**
     * Runs on every bind, including the rebind that notifyItemChanged triggers after the
     * description toggle, so the expose event at the end is sent again on each of those rebinds.
     */
    private fun bindItem(holder: BaseViewHolder?, item: CouponItem?) {
        if (holder == null) return
        val itemView = holder.itemView ?: return

        itemView.tag = item

        //1.判断是否可用，置灰处理
        item?.isUsable?.let { applyUsableStyle(itemView, it) }

        //2.标签
        bindCornerLabel(itemView, item?.cornerName)

        //3.coupon name
        itemView.findViewById<TextView>(androidx.work.R.id.title)!!.text =
            (if (TextUtils.isEmpty(item?.name)) item?.couponName else item?.name)

        //4.中间金额区域
        if (couponTabItem.couponTabCode == 2
            || item?.propertyType == 5) {
            // Code-type rows (tab code 2 or propertyType 5) show a logo and prompt instead of an
            // amount; gotoUse uses the same test to decide between copying a code and navigating.
            if (item != null) {
                bindLogoAndPrompt(itemView, item)
            }
        } else {
            // All other rows show an amount, either as money with a threshold or as a rate with a
            // cap.
            if (item != null) {
                bindAmountState(itemView, item)
            }
        }

        //5.优惠券有效期
        val startDate = if (TextUtils.isEmpty(item?.startTime)) item?.startDate else item!!.startTime
        // A non-empty startTime wins over startDate and a non-empty validDate wins over endDate;
        // the item!! is only reached when the field was non-empty, which means item was non-null.
        val endDate = if (TextUtils.isEmpty(item?.validDate)) item?.endDate else item!!.validDate
        // A null isUsable is passed on as false, so validity colours and the description treat it
        // as an unusable coupon.
        bindValidity(itemView.findViewById(R.id.validityDate)!!, item?.expireNotifyWords,
            startDate, endDate, item?.isUsable ?: false)

        //6.优惠卷详情
        bindDesc(itemView.findViewById(R.id.expandableText)!!, item?.isUsable ?: false,
            holder.adapterPosition, item?.desc, startDate, endDate)

        //7.注册点击事件-去使用
        itemView.findViewById<FrameLayout>(R.id.couponTitleLayout).setOnClickListener {
            // Tapping the title block reports under the coupon name; a view that applyUsableStyle
            // disabled does not fire this listener, because Android skips click listeners on
            // disabled views.
            gotoUse("market_wallet_couponlist_coupon", item)
        }
        itemView.findViewById<TextView>(R.id.tvGoToUse).setOnClickListener {
            // The button reports under its own name; gotoUse replaces both names with the
            // copy-code name for code-type rows.
            gotoUse("market_wallet_couponlist_usecoupin", item)
        }
        itemView.findViewById<FrameLayout>(R.id.couponDescLayout).setOnClickListener {
            item?.apply {
                // The flag is flipped on the item itself, so it follows the coupon rather than the
                // recycled view, and the row is then rebound.
                expand = !expand
            }
            // adapterPosition is read at click time, not bind time, so it reflects any move of the
            // row since it was bound.
            notifyItemChanged(holder.adapterPosition)
        }

        //8.回传ubt
        ExposeEvent("platform","APP_platformcoupon","coupon_SKU", "coupon_SKU", 1).apply {
            // The batch guid and a null-tolerant coupon name are attached before the event is
            // tracked.
            putBusinessInfo("coupon_batch", item?.guid)
            putBusinessInfo("coupon_name", item?.getCouponNameSafely())
            HiUBT.getInstance().trackEvent(this)
        }
    }

    /**
     * Usable rows get the active backgrounds and colours and hide unCombined; unusable rows get
     * the _un backgrounds, color_P1 text and a visible unCombined. The maxDiscount colour set here
     * can be replaced later in the same bind by bindLogoAndPrompt.
     */
    private fun applyUsableStyle(itemView: View, usable: Boolean) {
        if (usable) {
            itemView.findViewById<FrameLayout>(R.id.couponTitleLayout)
                .setBackgroundResource(R.drawable.user_coupon_bg)
            itemView.findViewById<FrameLayout>(R.id.couponTitleLayout).isEnabled = true
            itemView.findViewById<FrameLayout>(R.id.couponDescLayout)
                .setBackgroundResource(R.drawable.user_coupon_desc_bg)
            itemView.findViewById<TextView>(R.id.tvGoToUse).setBackground(
                ContextCompat.getDrawable(itemView.context, R.drawable.user_shape_coupon_use_bg))
            itemView.findViewById<TextView>(R.id.unCombined).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.money).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.color_coupon_money_prefix))
            itemView.findViewById<TextView>(R.id.moneyPrefix).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.color_coupon_money_prefix))
            itemView.findViewById<TextView>(androidx.work.R.id.title).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_D1))
            itemView.findViewById<TextView>(R.id.validityDate).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_M1))
            itemView.findViewById<TextView>(R.id.maxDiscount).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_M1))
        } else {
            itemView.findViewById<FrameLayout>(R.id.couponTitleLayout)
                .setBackgroundResource(R.drawable.user_coupon_un_bg)
            itemView.findViewById<FrameLayout>(R.id.couponTitleLayout).isEnabled =
                false
            itemView.findViewById<FrameLayout>(R.id.couponDescLayout)
                .setBackgroundResource(R.drawable.user_coupon_desc_un_bg)
            itemView.findViewById<TextView>(R.id.tvGoToUse).setBackground(
                ContextCompat.getDrawable(itemView.context, R.drawable.user_shape_coupon_use_bg_un)
            )
            itemView.findViewById<TextView>(R.id.unCombined).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.money).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.color_P1))
            itemView.findViewById<TextView>(R.id.moneyPrefix).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.color_P1))
            itemView.findViewById<TextView>(androidx.work.R.id.title)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.color_P1))
            itemView.findViewById<TextView>(R.id.maxDiscount)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.color_P1))
            itemView.findViewById<TextView>(R.id.validityDate)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.color_P1))
        }

        // A disabled button does not fire its click listener, so greyed rows cannot reach gotoUse
        // through it; the description view receives the same usable flag for both of its settings.
        itemView.findViewById<TextView>(R.id.tvGoToUse).isEnabled = usable
        itemView.findViewById<ExpandableTextView>(R.id.expandableText).setMCollapsed(usable)
        itemView.findViewById<ExpandableTextView>(R.id.expandableText)
            .setMExpandToggleOnTextClick(usable)
    }

    /**
     *  是否在使用时间内(可用)
     */
    private fun judgeEffect(startDate: String?, endDate: String?): Boolean {
        val now = Calendar.getInstance()
        val nowTime = System.currentTimeMillis()
        // SimpleDateFormat.parse(String) reads from the start and ignores trailing text, so a
        // value with a time after the date still parses to that date at local midnight.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var startTime: Date? = null
        var endTime: Date? = null
        // A missing start or end always counts as not in effect.
        if (startDate == null || endDate == null) {
            return false
        }
        try {
            startTime = simpleDateFormat.parse(startDate)
            // The same Calendar is reused to move the end forward by one day, so the whole end day
            // counts as valid.
            now.time = simpleDateFormat.parse(endDate)
            now.add(Calendar.DAY_OF_MONTH, 1)
            endTime = now.time
            // The range is half-open: with start day S and end day E, any moment from 00:00 on S
            // up to just before 00:00 on the day after E passes, in the default time zone.
            if (nowTime in startTime.time until endTime.time) {
                return true
            }
        } catch (e: ParseException) {
            // An unparseable date is logged and treated as not in effect.
            Logger.error(e.message)
        }
        return false
    }

    /**
     * Any non-null label, even an empty one, shows the label layout; only null hides it.
     */
    private fun bindCornerLabel(itemView: View, label: String?) {
        label?.let {
            itemView.findViewById<RelativeLayout>(R.id.layoutLabel).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvLabel).text = label
        } ?: kotlin.run {
            itemView.findViewById<RelativeLayout>(R.id.layoutLabel).visibility = View.GONE
        }
    }

    /**
     * Hides the amount block and loads item.logo into the logo view with Glide, scaled with
     * fitCenter and without animation.
     */
    private fun bindLogoAndPrompt(itemView: View, item: CouponItem) {
        itemView.findViewById<LinearLayout>(R.id.layout_amount).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.ivLogo).visibility = View.VISIBLE
        Glide.with(itemView.context).load(item.logo).dontAnimate().fitCenter()
            .into(itemView.findViewById<ImageView>(R.id.ivLogo))
        // When activityType is -99, the button shows the copy text and maxDiscount shows
        // couponCode in color_L. Otherwise the button becomes INVISIBLE, which keeps its space,
        // its text is cleared, and maxDiscount shows activityPrompt in color_O.
        if (item.activityType == -99) {
            itemView.findViewById<TextView>(R.id.tvGoToUse).apply {
                visibility = View.VISIBLE
                text = context.resources.getString(R.string.item_gift_coupon_copy)
            }
            itemView.findViewById<TextView>(R.id.maxDiscount).apply {
                visibility = View.VISIBLE
                text = context.resources.getString(R.string.item_gift_coupon_number, item.couponCode)
                setTextColor(ContextCompat.getColor(context, R.color.color_L))
            }
        } else {
            itemView.findViewById<TextView>(R.id.tvGoToUse).apply {
                visibility = View.INVISIBLE
                text = null
            }
            itemView.findViewById<TextView>(R.id.maxDiscount).apply {
                visibility = View.VISIBLE
                text = item.activityPrompt
                setTextColor(ContextCompat.getColor(context, R.color.color_O))
            }
        }
        // Clears any port icon that a recycled row picked up from bindPortIcon on an amount-style
        // bind.
        itemView.findViewById<TextView>(androidx.work.R.id.title)
            .setCompoundDrawables(null, null, null, null)
    }

    private fun bindAmountState(itemView: View, item: CouponItem) {
        itemView.findViewById<LinearLayout>(R.id.layout_amount).visibility =
            View.VISIBLE
        itemView.findViewById<ImageView>(R.id.ivLogo).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tvGoToUse).apply {
            visibility = View.VISIBLE
            text = context.resources.getString(R.string.goto_use)
        }
        // A couponCalculateType or couponType of 2 selects the rate display with a cap; anything
        // else shows the threshold and a money amount.
        if (item.couponCalculateType == 2
            || item.couponType == 2) {
            bindMaxDiscountAndRate(itemView, item.maxDiscountAmount, item.discount)
        } else {
            bindAchieveDiscount(itemView, item.couponThreshold, item.amount)
        }
        // Sets or clears the port icon on the title, so recycled rows never keep a stale icon.
        bindPortIcon(itemView, item.usePort)
    }

    private fun bindAchieveDiscount(
        itemView: View,
        amountLine: BigDecimal?,
        money: BigDecimal?
    ) {
        // amountLine is the spending threshold; it is shown with achieve_discount only when it is
        // greater than zero, otherwise maxDiscount is hidden.
        if (amountLine != null && amountLine > BigDecimal.ZERO) {
            itemView.findViewById<TextView>(R.id.maxDiscount).visibility =
                View.VISIBLE
            itemView.findViewById<TextView>(R.id.maxDiscount)!!.text =
                itemView.context.resources.getString(
                    R.string.achieve_discount,
                    amountLine
                )
        } else {
            itemView.findViewById<TextView>(R.id.maxDiscount).visibility =
                View.GONE
        }
        // A null amount leaves the money and moneyPrefix views as they were.
        if (money != null) {
            // toPlainString keeps the BigDecimal scale and avoids exponent form, so 1E+1 becomes
            // "10" and 12.50 stays "12.50".
            val value = money.toPlainString()
            bindMoneyAmount(itemView, value)
        }
    }

    /**
     * Splits on the decimal point. For example, "12.50" puts "12" in money and ".50" plus
     * money_unit in moneyPrefix, while "10" puts "10" in money and only money_unit in moneyPrefix.
     */
    private fun bindMoneyAmount(itemView: View, money: String) {
        if (money.contains(".")) {
            val tokens = money.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
            itemView.findViewById<TextView>(R.id.money).text = tokens[0]
            itemView.findViewById<TextView>(R.id.moneyPrefix).text =
                ".${tokens[1]}" +
                    itemView.context.resources.getString(R.string.money_unit)
        } else {
            itemView.findViewById<TextView>(R.id.money).text = money
            itemView.findViewById<TextView>(R.id.moneyPrefix).text = itemView.context.resources.getString(R.string.money_unit)
        }
    }

    /**
     * Here amountLine is maxDiscountAmount, shown with max_discount only when greater than zero,
     * and money is the discount rate.
     */
    private fun bindMaxDiscountAndRate(
        itemView: View,
        amountLine: BigDecimal?,
        money: BigDecimal?
    ) {
        if (amountLine != null && amountLine > BigDecimal.ZERO) {
            itemView.findViewById<TextView>(R.id.maxDiscount).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.maxDiscount).text = itemView.context.resources.getString(
                R.string.max_discount,
                amountLine
            )
        } else {
            itemView.findViewById<TextView>(R.id.maxDiscount).visibility = View.GONE
        }

        if (money != null) {
            val value = money.toPlainString()
            bindDiscountValue(itemView, value)
        }
    }

    /**
     * Same split as bindMoneyAmount but with discount_unit_1. For example, "8.5" shows "8" in
     * money and ".5" plus discount_unit_1 in moneyPrefix.
     */
    private fun bindDiscountValue(itemView: View, money: String) {
        if (money.contains(".")) {
            val tokens = money.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
            itemView.findViewById<TextView>(R.id.money).text = tokens[0]
            itemView.findViewById<TextView>(R.id.moneyPrefix).text =
                "." + tokens[1] +
                    itemView.context.resources.getString(R.string.discount_unit_1)
        } else {
            itemView.findViewById<TextView>(R.id.money).text = money
            itemView.findViewById<TextView>(R.id.moneyPrefix).text =
                itemView.context.resources.getString(R.string.discount_unit_1)
        }
    }

    /**
     * A usePort of 1, 2 or 3 picks the app, ali or wechat drawable; any other value yields null,
     * which removes the icon.
     */
    private fun bindPortIcon(itemView: View, usePort: Int) {
        val imgDrawable = when (usePort) {
            1 -> ContextCompat.getDrawable(
                itemView.context,
                R.drawable.icon_coupon_app_port
            )
            2 -> ContextCompat.getDrawable(
                itemView.context,
                R.drawable.icon_coupon_ali_port
            )
            3 -> ContextCompat.getDrawable(
                itemView.context,
                R.drawable.icon_coupon_wechat_port
            )
            else -> null
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size here; a drawable left without bounds would not be drawn.
        if (imgDrawable != null) {
            imgDrawable.bounds =
                Rect(0, 0, imgDrawable.minimumWidth, imgDrawable.minimumHeight)
        }
        // The icon goes on the right side of the title and replaces all four compound drawables.
        itemView.findViewById<TextView>(androidx.work.R.id.title).setCompoundDrawables(
            null,
            null,
            imgDrawable,
            null
        )
    }

    private fun bindValidity(
        textView: TextView,
        expireWords: String?,
        startDate: String?,
        endDate: String?,
        canUse: Boolean
    ) {
        // With no expiry notice, the date range is shown in color_M1 when usable or color_P1 when
        // not; "-" separators become ".", and an empty start is shown as an empty string.
        if (expireWords.isNullOrEmpty()) {
            textView.apply {
                setTextColor(ContextCompat.getColor(
                    context,
                    if (canUse) R.color.color_M1 else R.color.color_P1
                ))
                text = context.resources.getString(
                    R.string.item_coupon_valid_cycle,
                    if (TextUtils.isEmpty(startDate)) "" else startDate!!.replace("-", "."),
                    endDate?.replace("-", ".")
                )
            }

            // The single-line width is measured now, but the laid-out width is only known after
            // layout, so the check is posted. If the text is wider than the layout, it is replaced
            // with the item_coupon_valid_cycle1 format.
            var per = Layout.getDesiredWidth(textView.text.toString(), textView.paint)
            textView.post {
                if (null != textView.layout && per > textView.layout.width) {
                    textView.text =
                        textView.context.resources.getString(
                            R.string.item_coupon_valid_cycle1,
                            if (TextUtils.isEmpty(startDate)) "" else startDate!!.replace(
                                "-",
                                "."
                            ),
                            endDate?.replace("-", ".")
                        )
                }
            }
        } else {
            // An expiry notice replaces the date range entirely and is shown in color_FF4749 when
            // usable, color_P1 otherwise.
            textView.apply {
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (canUse) R.color.color_FF4749 else R.color.color_P1
                    )
                )
                text = expireWords
            }
        }
    }

    private fun bindDesc(descText: ExpandableTextView, canUse: Boolean, position: Int, desc: String?,
                         startDate: String?, endDate: String?) {
        // judgeEffect is only consulted when canUse is false. A coupon inside its date range still
        // gets its full description; otherwise the not-yet-in-force text is shown.
        if (canUse || judgeEffect(startDate, endDate)) {
            descText.setText(desc, SparseBooleanArray(), position)
        } else {
            descText.text = descText.context.resources.getString(R.string.user_str_not_yet_in_force)
        }
    }

    /**
     * Does nothing for a null item. pageName is the event name reported at the end, unless the
     * code-type branch replaces it.
     */
    private fun gotoUse(pageName: String, item: CouponItem?) {
        item?.let {
            var name = pageName
            val businessInfo = hashMapOf("tabname" to (couponTabItem.couponTabName ?: ""))
            // putAll overwrites equal keys, so the item's own business info can replace the
            // tabname entry.
            item.getBusinessInfo()?.let { businessInfo.putAll(it) }
            if (couponTabItem.couponTabCode == 2 || it.propertyType == 5) {
                // The success toast appears only when the copy succeeds, but the event name
                // switches to copycode either way.
                if (SystemUtils.copyToClipboard(context, it.couponCode)) {
                    HMUIToast.toast(context,context.resources.getString(R.string.item_gift_coupon_copy_success))
                }
                name = "market_wallet_couponlist_copycode"
            } else {
                // Ports 2 and 3 only show a toast and open nothing; every other port opens
                // targetUrl through WebStarter when it is non-null.
                when(it.usePort) {
                    2 -> {
                        HMUIToast.toast(context,context.getString(R.string.user_str_coupon_ali_msg))
                    }
                    3 -> {
                        HMUIToast.toast(context,context.getString(R.string.user_str_coupon_wechat_msg))
                    }
                    else -> {
                        it.targetUrl?.let{
                            url->
                            WebStarter.with(context)
                                .setUrl(url)
                                .start()
                        }
                    }
                }
            }
            // The category click is reported with the possibly replaced name before the platform
            // ClickButtonEvent is tracked.
            UserUbtUtil.clickButtonInCategory("market", "market_wallet_couponlist", name, businessInfo)

            //回传ubt
            ClickButtonEvent("platform","APP_platformcoupon","coupon_SKU").apply {
                putBusinessInfo("coupon_batch", it.guid)
                putBusinessInfo("coupon_name", it.getCouponNameSafely())
                HiUBT.getInstance().trackEvent(this)
            }
        }
    }

}
