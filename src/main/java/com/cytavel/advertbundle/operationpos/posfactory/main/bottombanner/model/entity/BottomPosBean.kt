/*
 * Top-level response body: a nullable list of banner groups under indexOperationPos, ignoring
 * unknown fields.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.model.entity

import java.util.ArrayList

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class BottomPosBean(var indexOperationPos: ArrayList<BottomBannerGroup>? = null)
