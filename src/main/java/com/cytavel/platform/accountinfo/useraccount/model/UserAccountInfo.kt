/*
 * Serializable model of the user's account: deposit and freeze status, real-name status,
 * occupied-bike warnings and deposit-free eligibility. The derived flags compare the raw fields
 * with the companion constants, so changing a constant changes every flag that reads it.
 */
package com.cytavel.platform.accountinfo.useraccount.model

import java.io.Serializable

class UserAccountInfo : Serializable {

    /**
     * 用户账户状态，枚举值如下 [ACCOUNT_STATUS_ACTIVE]
     * -2 账户已退押金
     * 0 账户正常
     */
    var accountStatus = 0

    /**
     * 用户认证状态，枚举值如下 [CERTSTATUS_NOAUTONYM]
     * 0 未实名认证
     * 1 已实名认证
     */
    var certStatus = 0

    /**
     * 提示该用户车辆被占用
     */
    var bikeOccupyWarn: String? = null

    /**
     * 车辆被占用提示类型，枚举值如下 [ACCOUNT_STATUS_NOACTIVATE]，[ACCOUNT_STATUS_REFUND]，[ACCOUNT_STATUS_FREEZE]，[ACCOUNT_STATUS_ALLFREEZE]
     * -1 交纳保证金
     * -2 充值余额
     * -3 信用分较低冻结
     * -4 欠费冻结
     */
    var bikeOccupyWarnType: Int = 0

    /** 免押金类型，取值见 TYPE_FREEDEPOSIT_* */
    var inFreeDeptType: Int = 0

    /** 免押剩余天数 */
    var surplusFreeDepDay = 0

    /**
     * Readable everywhere but writable only inside this class.
     */
    var freezeReturnFault = false
        private set

    /** 骑行中归还故障车提示状态，枚举值如下
     * 0-默认不展示
     * 1-提示退押金
     * 2-提示续期
     */
    var privilegeToastType = 0
        /**
         * Writable only inside this class; 0, 1 or 2 as listed above.
         */
        private set

    /**
     * 允许免押的车型
     */
    var inFreeApplyCarType: List<Int>? = null
        /**
         * Null when no list was set; writable only inside this class.
         */
        private set

    /**
     * 芝麻信用(0元办卡)免押
     */
    val isZMXYAvailable: Boolean
        get() = inFreeDeptType == TYPE_FREEDEPOSIT_ZMXY && surplusFreeDepDay > 0

    /**
     * 新学生免押
     */
    val isNewStudentFreeDeposit: Boolean
        get() = inFreeDeptType == TYPE_FREEDEPOSIT_STUDENT_NEW && surplusFreeDepDay > 0

    /**
     * 0元押金
     */
    val isWithoutPayFreeDeposit: Boolean
        get() = inFreeDeptType == TYPE_FREEDEPOSIT_0_YUAN && surplusFreeDepDay > 0

    /**
     * True only for -3 or -4; -1 (not activated) and -2 (refunded) count as not frozen.
     */
    val isAccountFreeze: Boolean
        get() = accountStatus == ACCOUNT_STATUS_FREEZE || accountStatus == ACCOUNT_STATUS_ALLFREEZE

    /**
     * Status, certification and deposit-type codes that the fields and derived flags are compared
     * against.
     */
    companion object {
        /**
         * -1 and -2 are the two statuses for which the loader keeps the last-deposit record.
         */
        val ACCOUNT_STATUS_NOACTIVATE = -1 //账户未激活(用户注册但是还没有交押金)
        val ACCOUNT_STATUS_REFUND = -2 //账户已退押金
        val ACCOUNT_STATUS_ACTIVE = 0 //账户正常(已激活)
        val ACCOUNT_STATUS_FREEZE = -3 //已冻结
        val ACCOUNT_STATUS_ALLFREEZE = -4 //已冻结

        val CERTSTATUS_NOAUTONYM = 0 //未实名
        val CERTSTATUS_AUTONYM_SUCCESS = 1 //已实名
        val ACCOUNT_STATUS_NOAUTONYM = 1 //未实名认证
        val ACCOUNT_STATUS_GOING_AUTONYM = 2 //认证中
        val ACCOUNT_STATUS_AUTONYM_FAIL = 3 //认证失败

        val DEPOSIT_VERSION_SECOND = 2 //第二代押金

        /**
         * Values matched against inFreeDeptType. For example, type 4 with 3 remaining days makes
         * isZMXYAvailable true, while 0 days makes it false.
         */
        var TYPE_FREEDEPOSIT_NO = 0 //表示没有免押金优惠
        var TYPE_FREEDEPOSIT_NORMAL = 1 //表示普通学生享受免押金优惠
        var TYPE_FREEDEPOSIT_MIDDLEOLD = 2 //表示初中高中学生享受免押金优惠
        var TYPE_FREEDEPOSIT_YOUNG = 3 //表示青年免押金优惠
        var TYPE_FREEDEPOSIT_ZMXY = 4 //表示芝麻信用0元办卡免押金优惠
        var TYPE_FREEDEPOSIT_UNDERGRADUATE = 5 //表示大学本专科学生免押金优惠
        var TYPE_FREEDEPOSIT_BUYCARD = 6 //表示学生付费买卡,不交押金
        var TYPE_FREEDEPOSIT_STUDENT_NEW = 7 // 新学生免押
        var TYPE_FREEDEPOSIT_0_YUAN = 8 // 0元押金
    }
}
