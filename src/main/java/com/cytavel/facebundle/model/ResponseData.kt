/*
 * Mutable plain class, not a data class, holding two nullable nested payloads that can be
 * reassigned after construction.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseData (
        var tencentResponseData: TencentResponseData? = null,
        var aliClientCompareData:AliClientCompareData? = null
):Serializable
