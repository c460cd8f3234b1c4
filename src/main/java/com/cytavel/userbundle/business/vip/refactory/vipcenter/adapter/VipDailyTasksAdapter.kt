/*
 * Binds each DailyTasksEntity to one vip_recycler_item_daily_tasks row through convert and
 * bindTask. bindTask fills the icon, name and award text, shows or hides a completed/needed
 * counter, and sets the action button's text, enabled state and click. A click logs a button event
 * through HiUBT tagged with actionName, then routes to androidActionUrl through RouterWebHelper.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageWithRequest
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.DailyTasksEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.utils.RouterWebHelper
import kotlinx.android.synthetic.main.vip_recycler_item_daily_tasks.view.*

/**
 * @description:日常任务
 */
class VipDailyTasksAdapter:BaseQuickAdapter<DailyTasksEntity, BaseViewHolder>(R.layout.vip_recycler_item_daily_tasks) {

    override fun convert(helper: BaseViewHolder, item: DailyTasksEntity) {
        bindTask(helper,item)
    }
    /**
     * 绑定会员日常任务
     */
    private fun bindTask(helper: BaseViewHolder, item: DailyTasksEntity){
        with(helper.itemView){
            // With a null taskIcon nothing is loaded, and missionIv keeps its current image.
            item.taskIcon?.let { vic ->
                missionIv.loadImageWithRequest(ImageRequestStrategy.Builder(vic).withScale(Config.SCALE.CIRCLE_CORP).build())
            }
            titleTv.text = item.taskName
            growCountTv.text = item.awardDesc
            if (item.isShowProgress){
                progressTv.visible()
                // For completeNum 3 and needNum 5 the text is '3/5', and the span from index 0 to
                // 1 colors just its first character.
                val spanableInfo = SpannableString("${item.completeNum}/${item.needNum}")
                spanableInfo.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.user_color_d8903c)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                progressTv.text = spanableInfo
            }else{
                progressTv.gone()
                progressTv.text = ""
            }

            taskStatusTv.text = item.getActionNameWithDefault()
            taskStatusTv.isEnabled = item.isTaskClickable
            // The listener is replaced on every bind, so it reads the current item. The event is
            // logged first, and with a null androidActionUrl nothing is routed.
            taskStatusTv.setOnClickListener {
                HiUBT.getInstance().trackEvent(ClickButtonEvent("平台", "APP_我的_会员中心首页新", "APP_我的_会员中心首页新_成长任务去完成")
                    .apply { putBusinessInfo("任务类型",item.actionName) })
                item.androidActionUrl?.let { it1 -> RouterWebHelper.action(it.context, it1) }
            }
        }
    }
}
