/*
 * Reply of getRedPacketInfo; unknown JSON keys are skipped and missing keys keep their defaults,
 * so a reply without canWithdraw reads as false.
 */
package com.cytavel.userbundle.business.redpacket.home.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class RedPacketInfo(
        val amount: String = "",
        val canWithdraw: Boolean = false,
        val lowerLimitAmount: String? = null,
        val remainWithdrawTime: Int = 0,
        val withDrawAmount: String? = null
)
