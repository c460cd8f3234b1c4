/*
 * A RelativeLayout that shows a VIP reminder line and an action button, filled by bindData from a
 * MeVipInfo. The message is built by filling "%s" placeholders with arguments, each colored by its
 * matching colour string, followed by the default description. Clicking the view sends a click
 * event and then opens jumpUrl in a web page. The exposure event is sent separately through
 * pageInVipRemindTrack.
 */
package com.cytavel.userbundle.business.me.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.userbundle.business.me.model.entity.MeVipInfo

class MeVipRemindView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private fun clickButtonVipRemindTrack(vipRemindInfo: MeVipInfo?) {
        // The event is sent for any non-null info; its fields do not depend on info.
        vipRemindInfo?.apply {
            val event = ClickButtonEvent(
                "platform",
                "app_myAccount",
                "platform_opencard_entrance"
            )
            HiUBT.getInstance().trackEvent(event)
        }
    }

    fun pageInVipRemindTrack(vipRemindInfo: MeVipInfo?) {
        // Exposure is tracked only when info is present and showVip is true.
        if (vipRemindInfo != null && vipRemindInfo.showVip) {
            val event = ExposeEvent(
                "platform",
                "app_myAccount",
                "platform_opencard_entrance",
                "platform_opencard_entrance",
                1
            )
            HiUBT.getInstance().trackEvent(event)
        }
    }

    fun pageOutVipRemindTrack(vipRemindInfo: MeVipInfo?) {}

    private fun setContentText(textView: TextView, info: MeVipInfo) {
        if (info.frontFormatDesc == null) return
        val parseList = mutableListOf<Pair<Int, String?>>()
        // The loop fills placeholders left to right and stops at the first missing placeholder,
        // argument or colour, leaving any later "%s" as literal text. For example, "a%sb%s" with
        // args ["10","3"] and colours ["#FF0000","#00FF00"] gives "a10b3" with pairs (1,#FF0000)
        // and (4,#00FF00). This writes into info.frontFormatDesc itself, so a second call with the
        // same object finds no placeholders.
        run label@{
            var index = 0
            while (true) {
                if (info.frontFormatDesc?.indexOf("%s") == -1) {
                    return@label
                }
                if (info.frontFormatArgs?.getOrNull(index) == null) {
                    return@label
                }
                if (info.frontFormatColour?.getOrNull(index) == null) {
                    return@label
                }
                // The position is taken before replacing, so it is where the argument's text
                // starts.
                val indexOfFieldLater = info.frontFormatDesc?.indexOf("%s") ?: 0
                info.frontFormatDesc =
                    info.frontFormatDesc?.replaceFirst("%s", info.frontFormatArgs?.get(index) ?: "")
                parseList.add(indexOfFieldLater to info.frontFormatColour?.get(index))
                index++
            }
        }
        val builder = SpannableStringBuilder(info.frontFormatDesc)

        var index = 0
        // The span end relies on parseList order matching args order: [1,3) and [4,5) in the
        // example. Color.parseColor throws on a colour string it cannot parse.
        parseList.forEach {
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor(it.second)),
                it.first,
                it.first + (info.frontFormatArgs?.get(index)?.length ?: 0),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            index += 1
        }

        builder.append(info.defaultDesc)
        textView.text = builder
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.user_me_item_remind, this)

    }


    fun bindData(info: MeVipInfo) {
        this.findViewById<TextView>(R.id.tv_remind_content)?.run {
            setContentText(this, info)
            paint.isFakeBoldText = true
        }

        this.findViewById<TextView>(R.id.btnAction)?.run {
            paint.isFakeBoldText = true
            // When openVip is true the button reads "去使用"; otherwise it reads "去领取" with a
            // different color and background.
            if (info.openVip) {
                text = "去使用"
                setTextColor(resources.getColor(R.color.user_text_color_6f2500))
                background = resources.getDrawable(R.drawable.shape_bg_6f2500_border_radius_12)
            } else {
                text = "去领取"
                setTextColor(resources.getColor(R.color.hmui_label_text_color_white))
                background = resources.getDrawable(R.drawable.shape_bg_ff2600_radius_12)
            }
        }

        // The click is tracked even when jumpUrl is null; in that case no page is opened.
        setOnClickListener {
            clickButtonVipRemindTrack(info)

            info.jumpUrl?.let { url ->
                WebStarter.from(context)
                    .url(url)
                    .start()
            }
        }
    }
}
