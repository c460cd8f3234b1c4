/*
 * Response pairing paging counters with a list of cat houses; either may be null.
 */
package com.pet.circle.main.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class CatHouseSubscribesResp(
    var page: PageDataModel? = null,
    var records: ArrayList<CatHouseModel>? = null,
)
