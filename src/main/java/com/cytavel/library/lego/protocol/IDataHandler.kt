package com.cytavel.library.lego.protocol

import android.os.Bundle

/**
 * 功能：模块和子卡片的数据协议
 *
 */
interface IDataHandler {

    /**
     * 模块执行数据获取或者刷新
     *
     * @param moduleData 数据
     */
    fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource = LegoDataSource.FILL_DATA_SOURCE)

    /**
     * 附加数据
     */
    fun setArguments(bundle: Bundle?)

    /**
     * 是否需要缓存
     */
    var needCache: Boolean
}
