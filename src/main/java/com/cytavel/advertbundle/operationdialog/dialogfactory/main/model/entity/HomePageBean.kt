/*
 * Serializable response holder pairing lists of home popup messages and home push entries.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity

import java.io.Serializable

data class HomePageBean(
    var homePageMessage: List<HomeDialogInfo>? = null,
    var homePagePush: List<HomePushInfo>? = null
) : Serializable
