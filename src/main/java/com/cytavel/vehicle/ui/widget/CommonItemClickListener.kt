/*
 * Callback that the address list uses to report which item was tapped.
 */
package com.cytavel.vehicle.ui.widget

interface CommonItemClickListener {
    //点击常用站点事件
    fun onClickItem(dataModel: HMUICommonAddressDataModel)
}
