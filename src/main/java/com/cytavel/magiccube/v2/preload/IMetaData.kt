package com.cytavel.magiccube.v2.preload

import com.cytavel.magiccube.model.StyleModel
import com.cytavel.magiccube.v2.js.IJsEngine

/**
 * metaData数据
 * 注意：metaData包含一次请求后续更新和交互需要的信息，包括url、data、jsEngine、styleModel
 * @property url 请求接口
 * @property data 请求接口使用的参数
 * @property jsEngine js引擎，用于更新模板和js交互
 * @property styleModel 模板对应的viewModel数据，用于数据更新
 */
interface IMetaData {
    val url: String
    val data: HashMap<String, Any>
    val jsEngine: IJsEngine?
    val styleModel: StyleModel?
    val errorCode: Int
    val errorMessage: String
    val isSuccess: Boolean
}
