package com.cytavel.magiccube.v2.configs

/**
 * 宿主路由：打开卡片逻辑给出的地址
 */
interface IRouter {
    fun navigator(url: String)
}
