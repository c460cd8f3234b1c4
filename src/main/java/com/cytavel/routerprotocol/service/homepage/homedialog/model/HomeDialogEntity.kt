/*
 * Plain mutable holder for one home-page popup, with an untyped payload that callers must cast
 * themselves.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog.model

class HomeDialogEntity {

    var popupWindowType: String = ""//弹窗类型

    var weight: Int = 0//权重

    var showIfExist: Boolean = false//是否强制展示

    var popupWindowData: Any? = null //弹窗要展示的数据内容

}
