package com.cytavel.platform.scan.v2.booltooth

/**
 * 蓝牙状态回调接口
 * 用于处理蓝牙提示弹窗的相关事件和蓝牙状态变化的回调处理
 */
interface ScanBluetoothCallback {
    /**
     * 当蓝牙提示弹窗显示时的回调
     */
    fun onTipsShown()

    /**
     * 当蓝牙提示弹窗关闭时的回调
     */
    fun onTipsDismissed()

    /**
     * 当蓝牙状态发生变化时的回调
     *
     * @param available 表示蓝牙当前是否可用
     * - true: 蓝牙已开启
     * - false: 蓝牙未开启
     */
    fun onBluetoothStateChanged(available: Boolean)

    /**
     * 当用户取消开启蓝牙或蓝牙权限未授予时的回调
     */
    fun onBluetoothRequestCancelled()
}
