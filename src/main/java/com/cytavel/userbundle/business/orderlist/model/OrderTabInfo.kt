/*
 * A tab entry with a display name and an integer type.
 */
package com.cytavel.userbundle.business.orderlist.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON keys are ignored; type defaults to 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderTabInfo(var name: String = "", var type: Int = 0) : Serializable
