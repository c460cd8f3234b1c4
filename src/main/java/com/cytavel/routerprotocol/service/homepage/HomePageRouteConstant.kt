/*
 * Holds route path strings under /platform and /homepage for scan, network error, order progress
 * and mode translation.
 */
package com.cytavel.routerprotocol.service.homepage

object HomePageRouteConstant {
    //铁混扫码
    const val PLATFORM_SCAN: String = "/platform/scan"
    const val PLATFORM_NET_ERROR: String = "/platform/net/error"
    const val PLATFORM_ORDER_PROGRESS: String = "/platform/order/progress"
    const val HOMEPAGE_MODE_TRANSLATION = "/homepage/mode/translation"

}
