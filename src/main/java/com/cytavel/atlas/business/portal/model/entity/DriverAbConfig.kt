/*
 * Holds the driver A/B flags. Because grayed() always returns true, grayedDriver and
 * grayedDriverWithOrder simply mirror hitchDriver and hitchOrder.
 */
package com.cytavel.atlas.business.portal.model.entity

data class DriverAbConfig(
        var grayUser: Boolean = false,
        var hitchDriver: Boolean = false,
        var hitchOrder: Boolean = false,
        var showDiscoverTab: Boolean = true
) {
    fun grayed(): Boolean {
        return true
    }

    fun grayedDriver(): Boolean {
        return grayed() && hitchDriver
    }

    fun grayedDriverWithOrder(): Boolean {
        return grayed() && hitchOrder
    }
}
