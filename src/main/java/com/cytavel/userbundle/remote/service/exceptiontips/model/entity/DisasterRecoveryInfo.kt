package com.cytavel.userbundle.remote.service.exceptiontips.model.entity

import java.io.Serializable

/**
 * Serializable result of the disaster recovery call; since every property has a default, an
 * instance can also be created with no arguments.
 */
data class DisasterRecoveryInfo(
    var guid: String? = "",
    var canCancel: Boolean = false,
    var text: String? = "",
    var title: String? = "",
    var ejectWindowsNolimit: Boolean = false,
    var numberOfWindows: Int = 0
) : Serializable
