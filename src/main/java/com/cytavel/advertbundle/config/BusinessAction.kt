/*
 * Whitelist of two action strings; isAllowedAction returns true only when the given string exactly
 * equals one of them, so case or whitespace differences are rejected.
 */
package com.cytavel.advertbundle.config

import java.util.ArrayList

/**
 * 业务类型
 */
object BusinessAction {
    private const val DISTRIBUTE_ACTION = "activity.dispatcher.distribute"
    private const val RESOURCES_ACTION = "advertising.ebike.resources"

    private val ACTIONS: ArrayList<String> = arrayListOf(
            DISTRIBUTE_ACTION,
            RESOURCES_ACTION
    )

    fun isAllowedAction(action: String): Boolean {
        return ACTIONS.contains(action)
    }
}
