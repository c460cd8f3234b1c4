package com.cytavel.routerprotocol.service.homepage

/**
 * 售车首页灰度
 */
interface CarTabGreyCallBack {
    /**
     * 是否命中灰度实验
     */
    fun isGreyEnabled(): Boolean
}
