/*
 * Constant page identifier strings for the route page, the transit code scan page and the home
 * page.
 */
package com.cytavel.advertbundle.ubt

object AdvertPageViewConst {
    //明细路线申请换乘码页面
    const val ADVERT_ROUTE_PAGE = "platformbus.route.homepage"
    //明细申请换乘码页面
    const val ADVERT_TRANSIT_CODE_PAGE="platformbus_transitcode_scanpage"
    //首页
    const val ADVERT_HOME_PAGE ="app_home_new"
}
