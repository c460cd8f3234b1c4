package com.cytavel.userbundle.business.vip.refactory.vipdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.userbundle.business.vip.refactory.vipdetail.model.MissionScoreEntity
import com.cytavel.userbundle.utils.DateUtil

/**
 * Rows of the growth score bill: the task, the day it was done and the points it gave.
 */
class ScoreAdapter : BaseQuickAdapter<MissionScoreEntity, BaseViewHolder>(R.layout.vip_recycler_item_score) {

    override fun convert(helper: BaseViewHolder, item: MissionScoreEntity) {
        helper.setText(R.id.taskNameTv, item.taskName)
        helper.setText(R.id.completeDateTv, DateUtil.formatDate(item.completeDate))
        helper.setText(R.id.pointTv, mContext.getString(
                if (item.point < 0) R.string.user_str_vip_score_minus else R.string.user_str_vip_score_add,
                Math.abs(item.point)))
    }
}
