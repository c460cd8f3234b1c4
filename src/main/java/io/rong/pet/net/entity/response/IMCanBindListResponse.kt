/*
 * Response holding the cat house list; unknown JSON fields are skipped.
 */
package io.rong.pet.net.entity.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class IMCanBindListResponse(
    var catHouseList: MutableList<CatHouseInfo>? = null
)
