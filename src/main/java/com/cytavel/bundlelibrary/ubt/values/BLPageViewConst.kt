/*
 * Defines page-view labels as string constants, one per page or dialog, so callers reporting a
 * page view share identical text.
 */
package com.cytavel.bundlelibrary.ubt.values

object BLPageViewConst {

    /** 扫码开锁页面 */
    const val PV_OPENLOCK_SCAN_PAGE = "APP_扫码开锁页"
    /** 手动开锁页面 */
    const val PV_OPENLOCK_MANUAL_PAGE = "APP_手动开锁页"
    /** 非本平台二维码弹窗 */
    const val PV_OPENLOCK_ERROR_CODE_PAGE = "APP_非哈啰二维码弹窗"
    /** 提示打开蓝牙弹窗 */
    const val PV_REQUIRE_BLE_PERMISSION = "APP_提示打开蓝牙弹窗"
    /** 我有建议业务选择 */
    const val PAGEVIEW_ADVICE_SELECT_BUSINESS = "APP_我有建议_业务选择"
    /** APP_h5页面 */
    const val PV_APP_H5 = "App_H5页面"
}
