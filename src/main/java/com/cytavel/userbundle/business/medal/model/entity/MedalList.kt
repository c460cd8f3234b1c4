/*
 * Serializable user medal summary with medal count, profile fields and two nullable lists,
 * onceMedalList and multiMedalList.
 */
package com.cytavel.userbundle.business.medal.model.entity

import java.io.Serializable
import java.util.ArrayList

data class MedalList(
        var userNewId: String? = null,
        var medalNum: Int = 0,
        var headImgUrl: String? = null,
        var nickName: String? = null,
        var onceMedalList: ArrayList<Medal>? = null,
        var multiMedalList: ArrayList<Medal>? = null
) : Serializable
