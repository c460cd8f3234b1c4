/*
 * Holds one action string constant, HOME_M_FLOW_WITH_DATA, for home page events.
 */
package com.cytavel.routerprotocol.service.homepage

object HomeActionEvent {

    const val M_FLOW_WITH_DATA_ACTION = "HOME_M_FLOW_WITH_DATA"

}
