/*
 * Holds the shared name string for the layout preloading service.
 */
package com.cytavel.library.lego.engine.constant

object ServiceConstant {
    /**
     * 预加载服务
     */
    const val preloadServiceName = "PreloadLayoutService"
}
