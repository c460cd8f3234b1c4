/*
 * Holds string keys for home order modules, each prefixed home_order_, plus a separate fully
 * qualified key for refreshing in-progress orders.
 */
package com.cytavel.routerprotocol.service.homepage

object HomeOrderKey {

    const val ORDER_1 = "home_order_1"
    const val ORDER_2 = "home_order_2"
    const val ORDER_6 = "home_order_6"
    const val ORDER_61 = "home_order_61"
    const val ORDER_5 = "home_order_5"
    const val ORDER_0 = "home_order_0"
    //快车组合
    const val ORDER_24 = "home_order_24"

    /*
     *刷新接单订单状态
     */
    const val REFRESH_PROGRESS_ORDERS = "com.cytavel.homepage.refresh_progress_orders"

}
