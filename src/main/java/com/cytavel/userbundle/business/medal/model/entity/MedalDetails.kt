/*
 * Serializable holder pairing a user and medal id with an index and an optional medal list.
 */
package com.cytavel.userbundle.business.medal.model.entity

import java.io.Serializable
import java.util.ArrayList

data class MedalDetails(
        var userNewId: String? = null,
        var medalId: String? = null,
        var index: Int = 0,
        var medalList: ArrayList<Medal>? = null
) : Serializable
