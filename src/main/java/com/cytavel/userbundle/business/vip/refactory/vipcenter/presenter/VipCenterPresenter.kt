package com.cytavel.userbundle.business.vip.refactory.vipcenter.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.vip.model.entity.UserInfo
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.DailyTasksEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.SurpriseRewardEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.SurpriseTasksEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.UserLevelEntity

/**
 * Loading and receiving actions run through this presenter; results reach the screen only through
 * View callbacks.
 */
interface VipCenterPresenter : BasePresenter {

    fun loadVipInfo()
    fun receiveReward(taskGuid: String)
    fun loadSurpriseTasks()
    fun receiveTask(taskGuid: String)
    fun loadProperties()


    interface View : ErrorMessageView, LoadingView {
        fun showUserInfo(userInfo: UserInfo?)
        fun showSurpriseReward(reward: SurpriseRewardEntity)
        // The level and the properties may both be null (properties stay null until a load stores
        // them), so the view must handle either missing.
        fun showUserLevel(level: UserLevelEntity?, properties: List<PropertyEntity>?)
        fun showDailyTasks(tasks: List<DailyTasksEntity>?)
        // Adds a tab for each kind of task that loaded a non-empty list: daily, then surprise.
        fun showTaskTabs(hasDayTask: Boolean, hasSurpriseTask: Boolean)
        // Unlike the daily task list, surprise tasks may arrive as null, which the view must
        // handle.
        fun showSurpriseTasks(tasks: List<SurpriseTasksEntity>?)
        fun showProperties(properties: List<PropertyEntity>?)
    }
}
