/*
 * Serializable message entry where every field has a default, so a no-argument instance exists and
 * time fields start at 0.
 */
package com.cytavel.advertbundle.business.messagelist.model.entity

import java.io.Serializable

data class MineMessage(
    var canClick: Boolean = false,
    var content: String? = null,
    var listImageUrl: String? = null,
    var messageGuid: String? = null,
    var messageTime: Long = 0,
    var messageStartTime: Long = 0,
    var title: String? = null,
    var url: String? = null,
    var messageName: String? = null
) : Serializable
