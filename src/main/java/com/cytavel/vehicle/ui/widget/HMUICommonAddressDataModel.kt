/*
 * Pairs the text shown for one address item with whatever source object it came from, so a click
 * handler can get back to that object.
 */
package com.cytavel.vehicle.ui.widget

class HMUICommonAddressDataModel {
    // 列表项显示的文字
    var text: String = ""

    // 列表项对应的原始数据
    var originalData: Any? = null
}
