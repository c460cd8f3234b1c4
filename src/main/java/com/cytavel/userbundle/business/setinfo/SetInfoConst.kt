/*
 * Holds string keys for the mobile-modify switch, the rebind-mobile hint and the logoff hint.
 */
package com.cytavel.userbundle.business.setinfo

object SetInfoConst {
    const val MODIFY_MOBILE_SWITCH_KEY = "modifyMobileSwitch"
    const val REBIND_MOBILE_HINT_KEY = "userRebindMobileHint"
    const val LOGOFF_HINT_KEY = "userLogoffHint"
}
