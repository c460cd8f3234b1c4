/*
 * Carries one task row and makes it Parcelable by hand; its fields are read differently for growth
 * tasks and discount tasks, as the field comments describe. writeToParcel and the Parcel
 * constructor must keep the same field order and types, and CREATOR ties them together for the
 * Android runtime. The label and flag getters derive button text and display state from
 * completeStatus and unitType.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class DailyTasksEntity(
    /**
     * 成长任务：taskIcon 动作图片
     * 特惠任务：actionPic 左边图片(可能用不到)
     */
    var taskIcon: String? = null,
    /**
     * 成长任务：taskName 任务名称
     * 特惠任务：actionName 右边标题
     */
    var taskName: String? = null,
    /**
     * 成长任务：point 成长值
     * 特惠任务：couponValue 这是优惠券面值，而不是成长值。
     */
    var point: Int = 0,
    /**
     * 成长任务：taskCompleteStatus - 任务完成状态：0-未完成 1-今日已完成 （即时判断）
     * 特惠任务：没用
     */
    var taskCompleteStatus: Int = 0,
    /**
     * 成长任务：completeStatus - 对周期的完成状态：0-未完成 1-已完成 2-今日已完成 (周期周期判断)
     * 特惠任务：completeStatus - 任务完成状态：0-未完成 可进行 1-已完成 2-已过期
     */
    var completeStatus: Int = 0,
    /**
     * 成长任务：unitType - 获得成长值的方法\n type：枚举值0:一次性；1:每天；2:每周，5，每月；6累计；如果unityType=0或者unitType=6，则取completeStatus值；如果unitType是其他，则取taskCompleteStatus值
     * 特惠任务：unitType - 领券类型：0-普通 1 累计满标
     */
    var unitType: Int = 0,
    /**
     * 成长任务：needNum - 要完成的任务数量；当unitType=6的时候，此值直接使用
     * 特惠任务：一次就发 ，2累计满N：0：没条件门槛，则发券
     */
    var needNum: Int = 0,
    /**
     * 成长任务：completeNum - 完成任务数量；当unitType=6的时候，此值直接使用（当needNum=-1，并且completeNum大于0表示已完成本人累计完成目标）
     * 特惠任务：满n
     */
    var completeNum: Int = 0,
    /**
     * 成长任务：taskGuid 任务标识
     * 特惠任务：couponGuid 禮包Guid
     */
    var taskId: String? = null,

    var actionUrl: String? = null,

    /**
     * button文案
     */
    var actionName: String? = "",
    /**
     * 成长任务：awardDesc 奖励文案
     * 特惠任务：awardDesc按钮颜色 未完成0 1去完成 2 已领取
     */
    var awardDesc: String? = "",
    /*
      成长任务：androidActonUrl 完成后跳转链接
      特惠任务：跳转链接
    */
    val androidActionUrl: String? = null,
) : Parcelable
{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DailyTasksEntity> = object : Parcelable.Creator<DailyTasksEntity> {
            override fun createFromParcel(source: Parcel): DailyTasksEntity {
                return DailyTasksEntity(source)
            }

            override fun newArray(size: Int): Array<DailyTasksEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Reads in exactly the order writeToParcel writes: two strings, six ints, then five strings.
    // Any reorder on either side shifts every later value. actionName and awardDesc can come back
    // null here despite their empty-string defaults.
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    fun getActionNameWithDefault(): String {
        // Example: completeStatus 0 with actionName null or empty gives 未完成, and with actionName X
        // gives X; 1 gives 已完成, 2 gives 今日已完成, and any other value such as 3 falls back to 未完成.
        if (completeStatus==0){
            if (!TextUtils.isEmpty(actionName)) {
                return actionName.orEmpty()
            }
            return "未完成"
        }else if (completeStatus==1){
            return "已完成"
        }else if(completeStatus==2){
            return "今日已完成"
        }
        return "未完成"
    }

    val isShowProgress: Boolean
        get() {
            // True only for unitType 1 while completeStatus is not 1; for example, unitType 1 with
            // completeStatus 2 shows progress, while unitType 6 never does.
            return unitType==1&&completeStatus!=1
        }

    val isTaskClickable: Boolean
        get() {
            // Only completeStatus 0 is clickable; 1, 2 and unknown values are not.
            return completeStatus==0
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(taskIcon)
        dest.writeString(taskName)
        dest.writeInt(point)
        dest.writeInt(taskCompleteStatus)
        dest.writeInt(completeStatus)
        dest.writeInt(unitType)
        dest.writeInt(needNum)
        dest.writeInt(completeNum)
        dest.writeString(taskId)
        dest.writeString(actionUrl)
        dest.writeString(actionName)
        dest.writeString(awardDesc)
        dest.writeString(androidActionUrl)
    }
}
