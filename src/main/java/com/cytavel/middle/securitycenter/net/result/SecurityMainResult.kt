/*
 * Groups passenger and driver tips with the column, settings and lessons sections; every part
 * defaults to null when absent.
 */
package com.cytavel.middle.securitycenter.net.result

import java.io.Serializable

data class SecurityMainResult(
        var passengerTips: MutableList<SecurityCenterTip>? = null,
        var driverTips: MutableList<SecurityCenterTip>? = null,
        var securityColumn: SecurityCenterColumn? = null,
        var ecsortSet: SecurityCenterSettings? = null,
        var lessons: SecurityCenterLessons? = null
) : Serializable
