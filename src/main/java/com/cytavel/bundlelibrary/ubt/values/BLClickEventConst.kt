/*
 * Defines click-event labels as string constants so every caller reports exactly the same text for
 * a given action, such as the flashlight toggles or Bluetooth permission choices.
 */
package com.cytavel.bundlelibrary.ubt.values

object BLClickEventConst {

    /** APP_关闭手电 */
    const val CLICK_CLOSE_LIGHT_BTN = "APP_关闭手电"
    /** APP_安卓_允许蓝牙权限 */
    const val CLICK_BIKE_ALLOW_BLE_PERMISSION = "APP_安卓_允许蓝牙权限"
    /** APP_安卓_拒绝蓝牙权限 */
    const val CLICK_BIKE_DISALLOW_BLE_PERMISSION = "APP_安卓_拒绝蓝牙权限"
    /** 点击H5页面分享按钮分享成功 */
    const val CLICK_SHARE_H5_SUCCESS = "点击h5页面分享按钮分享成功"
    /** 点击右上角分享按钮分享成功 */
    const val CLICK_SHARE_RIGHT_SUCCESS = "点击右上角分享按钮分享成功"
    /** APP_打开手电 */
    const val CLICK_OPEN_LIGHT_BTN = "APP_打开手电"
    /** APP_如何开锁 */
    const val CLICK_USE_BIKE_GUID_BTN = "APP_如何开锁"
    /** APP_输入编码开锁 */
    const val CLICK_MANUAL_OPEN_LOCK_BTN = "APP_输入编码开锁"

}
