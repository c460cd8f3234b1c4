package com.cytavel.platform.scan.v2.booltooth

/**
 * 扫描蓝牙状态枚举类
 * 用于表示设备蓝牙的不同状态
 */
enum class ScanBluetoothState(private val value: Int) {
    /** 蓝牙已关闭状态 */
    STATE_OFF(10),
    
    /** 蓝牙正在打开过程中的过渡状态 */
    STATE_TURNING_ON(11),
    
    /** 蓝牙已开启状态 */
    STATE_ON(12),
    
    /** 蓝牙正在关闭过程中的过渡状态 */
    STATE_TURNING_OFF(13);

    /**
     * 获取状态对应的整型值
     * @return 状态对应的整型值
     */
    fun getValue(): Int = value

    companion object {
        /**
         * 根据整型值获取对应的蓝牙状态
         * @param value 蓝牙状态的整型值
         * @return 对应的蓝牙状态枚举值,如果没找到匹配的则返回STATE_OFF
         */
        fun fromValue(value: Int): ScanBluetoothState {
            // The values 10 to 13 match the BluetoothAdapter STATE_* constants. Any unknown value,
            // including -1, maps to STATE_OFF.
            return values().find { it.value == value } ?: STATE_OFF
        }
    }
}
