package com.cytavel.platform.service.bottomtab

/**
 * 全局底部Tab服务
 */
interface IDriverBottomTabHitService {

    /**
     * 是否命中亮数字底部tab模式
     */
    fun isHit(): Boolean
}
