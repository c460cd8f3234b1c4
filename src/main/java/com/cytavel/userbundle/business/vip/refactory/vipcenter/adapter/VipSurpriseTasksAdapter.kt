/*
 * Binds each SurpriseTasksEntity to one vip_recycler_item_surprise_tasks row, then styles the
 * status button by taskProgress. Values 0, 1 and 2 each set a text color and background and
 * register taskStatusTv as a child-click view, so its clicks reach whatever item-child click
 * listener is attached to this adapter. Value 3 only restyles the button. Cases 1 and 2 also show
 * a remaining-time tip built by formatRemainingTime from an end time in milliseconds, while 0 and
 * 3 hide the tip.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageWithRequest
import com.cytavel.publicbundle.utils.DateTimeUtils
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.SurpriseTasksEntity
import kotlinx.android.synthetic.main.vip_recycler_item_surprise_tasks.view.*

/**
 * @description:惊喜任务
 */
class VipSurpriseTasksAdapter:BaseQuickAdapter<SurpriseTasksEntity, BaseViewHolder>(R.layout.vip_recycler_item_surprise_tasks) {

    override fun convert(helper: BaseViewHolder, item: SurpriseTasksEntity) {
        bindTask(helper,item)
    }
    /**
     * 绑定会员惊喜任务
     */
    private fun bindTask(helper: BaseViewHolder, item: SurpriseTasksEntity){
        with(helper.itemView){
            item.taskIcon?.let { vic ->
                missionIv.loadImageWithRequest(ImageRequestStrategy.Builder(vic).withScale(Config.SCALE.CIRCLE_CORP).build())
            }
            titleTv.text = item.taskName
            growCountTv.text = item.awardDesc
            taskStatusTv.text = item.getActionNameWithDefault()
            taskStatusTv.isEnabled = item.isTaskClickable()
            // Cases 1 and 2, and any value outside 0 to 3, return early and so skip the
            // actionTipTv.gone() after the when. Only 0 and 3 reach it.
            when(item.taskProgress){
                0->{
                    taskStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.color_W))
                    taskStatusTv.setBackgroundResource(R.drawable.vip_text_surprise_task_status_receive)
                    helper.addOnClickListener(R.id.taskStatusTv)
                }
                1->{
                    taskStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.user_color_e6b363))
                    taskStatusTv.setBackgroundResource(R.drawable.vip_text_surprise_task_status_go)
                    helper.addOnClickListener(R.id.taskStatusTv)
                    actionTipTv.visible()
                    // taskEndDate is converted with toLong(). When it is null, the tip text is not
                    // set here.
                    item.taskEndDate?.let { actionTipTv.text = formatRemainingTime(it.toLong()) }
                    return
                }
                2->{
                    taskStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.color_W))
                    taskStatusTv.setBackgroundResource(R.drawable.vip_text_surprise_task_status_reward)
                    helper.addOnClickListener(R.id.taskStatusTv)
                    actionTipTv.visible()
                    // This case counts down to pickAwardEndDate rather than taskEndDate.
                    item.pickAwardEndDate?.let { actionTipTv.text = formatRemainingTime(it.toLong()) }
                    return
                }
                3->{
                    taskStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.color_b2b2b8))
                    taskStatusTv.setBackgroundResource(R.drawable.vip_text_surprise_task_status_finish)
                }
                else -> return
            }
            actionTipTv.gone()
        }
    }

    /**
     * 格式化剩余时间
     * @param endTime 结束时间,单位:毫秒
     */
    private fun formatRemainingTime(endTime:Long):SpannableString{
        val sysTime = System.currentTimeMillis()
        if (sysTime > endTime){//任务已经失效
            return SpannableString("任务已经失效")
        }
        // Whole minutes left, rounded down: an end time 150000 ms away gives 2, and one 30000 ms
        // away or exactly now gives 0, which the next line raises to 1.
        var min = (endTime - sysTime)/1000/60
        if (min == 0L) min = 1 // 大于0分钟,小于1分钟,按1分钟算
        val remainingTimeStr = DateTimeUtils.formatDuration(min)
        return SpannableString("还剩${remainingTimeStr}失效").apply {
            // indexOf finds the first place the duration text appears in the full message, and
            // only that range is colored.
            setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.user_color_ff5b38)),
                indexOf(remainingTimeStr),
                indexOf(remainingTimeStr)+remainingTimeStr.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
}
