package com.cytavel.platform.scan.v2.booltooth

import android.content.Context

import com.cytavel.publicbundle.utils.SystemUtils
import com.jingyao.blelibrary.BleUtil

/**
 * 检查设备是否支持蓝牙功能
 *
 * @return 如果设备支持BLE且有蓝牙适配器返回true,否则返回false
 */
fun Context?.isBluetoothSupported(): Boolean {
    // 通过SystemUtils获取蓝牙适配器实例
    // 如果返回null说明设备不支持蓝牙功能
    val adapter = SystemUtils.getBluetoothAdapter(this)
    // 返回是否支持BLE且存在蓝牙适配器
    return BleUtil.hasBLESupport(this) && adapter != null
}

/**
 * 检查蓝牙功能是否已开启
 *
 * @return 如果蓝牙已开启返回true,否则返回false
 */
fun Context?.isBluetoothEnabled(): Boolean {
    // 获取蓝牙适配器实例
    val adapter = SystemUtils.getBluetoothAdapter(this)
    // 蓝牙适配器为空则说明不支持蓝牙
    if (adapter == null) {
        // A missing adapter counts as disabled, never as an error.
        return false
    }
    // 返回蓝牙适配器的当前启用状态
    return adapter.isEnabled
}

/**
 * 检查蓝牙是否可用
 * 同时满足两个条件:
 * 1. 设备支持蓝牙功能(有蓝牙适配器)
 * 2. 蓝牙功能已开启
 *
 * @return 如果蓝牙可用返回true,否则返回false
 */
fun Context.isBluetoothAvailable(): Boolean {
    // 先检查是否支持蓝牙,再检查是否已开启
    return this.isBluetoothSupported() && this.isBluetoothEnabled()
}
