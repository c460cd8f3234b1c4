/*
 * Dialog kinds passed to AdvertDialogFactory through the helper's Builder; being Serializable, a
 * value can be stored in a Bundle.
 */
package com.cytavel.advertbundle.operationdialog

import java.io.Serializable

enum class AdvertDialogTypeEnum : Serializable {

    /**
     * 新首页平台PUSH
     */
    NEW_HOME_PAGE_PLATFORM_PUSH,

    /**
     * 新首页运营活动弹窗
     */
    NEW_HOME_PAGE_ADVERT_DIALOG,

    /**
     * 骑行下落红包
     */
    FALL_RED_PACKET_DIALOG,

    /**
     * 骑行分享红包
     */
    SHARE_RED_PACKET_DIALOG,

    /**
     * 抽奖订单完成弹窗
     */
    LUCK_DRAW_ORDER_OVER_DIALOG
}
