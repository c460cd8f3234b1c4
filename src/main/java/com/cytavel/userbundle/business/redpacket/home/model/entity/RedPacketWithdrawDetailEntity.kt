/*
 * Reply of getRedPacketWithdrawDetail; unknown JSON keys are skipped, missing keys keep their null
 * or zero defaults, and Serializable lets it travel in an Intent or Bundle extra.
 */
package com.cytavel.userbundle.business.redpacket.home.model.entity

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class RedPacketWithdrawDetailEntity(
        val aliPayAccount: String? = null,
        val aliPayName: String? = null,
        val ruleUrl: String? = null,
        val maxAmount: String? = null,
        val times: Int = 0
) : Serializable
