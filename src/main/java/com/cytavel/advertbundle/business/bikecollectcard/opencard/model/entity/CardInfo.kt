/*
 * Holds cardGuid, cardNumber and cardPicture in a Serializable data class, so equals and copy use
 * all three.
 */
package com.cytavel.advertbundle.business.bikecollectcard.opencard.model.entity

import java.io.Serializable

data class CardInfo(var cardGuid: String? = null, var cardNumber: Int = 0, var cardPicture: String? = null) : Serializable
