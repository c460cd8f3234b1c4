/*
 * Serializable holder for a nullable card list that stays null until it is assigned.
 */
package com.cytavel.userbundle.business.ridecard.myridecard.model.entity

import java.io.Serializable

class EBMyCardListEntity : Serializable {

    /**
     * 我的骑行卡列表
     */
    var myCard: List<MyEBMonthCardInfo>?=null
}
