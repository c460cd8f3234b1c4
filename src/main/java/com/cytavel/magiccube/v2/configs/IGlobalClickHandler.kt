package com.cytavel.magiccube.v2.configs

/**
 * 卡片点击的全局处理：卡片被点时把它的跳转地址交给宿主
 */
interface IGlobalClickHandler {
    fun onCardClick(url: String)
}
