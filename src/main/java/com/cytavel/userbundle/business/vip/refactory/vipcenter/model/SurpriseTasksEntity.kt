/*
 * Holds one task parsed by Jackson, whose taskProgress code drives both the button label and
 * clickability. Codes 0 to 3 map to fixed labels, and any other code falls back to the server's
 * actionName.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SurpriseTasksEntity {

    companion object {

        /**
         * These are the progress codes in lifecycle order, from not taken to reward collected.
         */
        const val TASK_PROGRESS_UNRECEIVE = 0
        const val TASK_PROGRESS_RECEIVED = 1
        const val TASK_PROGRESS_FINISHED = 2
        const val TASK_PROGRESS_REWARDED = 3

    }

    var taskGuid:String? = null
    var taskIcon:String? = null
    var taskName:String? = null
    var actionName:String? = null
    var taskProgress:Int = 0
    var taskEndDate:String? = null
    var awardDesc:String? = null
    //任务对应的奖励大礼包id
    var awardPackageGuid:String? = null
    var iosActionUrl:String? = null
    var androidActionUrl:String? = null
    var pickType:String? = null
    //奖励可领取的截止时间
    var pickAwardEndDate:String? = null

    /**
     * Codes outside 0 to 3 use actionName, or an empty string when it is null; for example,
     * taskProgress 5 with a null actionName gives "".
     */
    fun getActionNameWithDefault(): String {
        return when(taskProgress){
            TASK_PROGRESS_UNRECEIVE -> "领取任务" //未领取 领取任务
            TASK_PROGRESS_RECEIVED -> "去做任务" //已领取 去做
            TASK_PROGRESS_FINISHED -> "领取奖励"//任务完成 领取奖励
            TASK_PROGRESS_REWARDED -> "奖励已领取" //奖励已领取 奖励已领取
            else -> actionName?:""
        }
    }

    /**
     * Only the rewarded state (3) disables clicks, and unknown codes stay clickable.
     */
    fun isTaskClickable(): Boolean =
            when(taskProgress){
                TASK_PROGRESS_REWARDED-> false
                else-> true
            }

}
