/*
 * Guest recommendations as untyped string-keyed maps, with nullable PageGuest paging data.
 */
package com.pet.virtual.main.model.entity

class GuestRecommendResp {
    var records: ArrayList<HashMap<String, Any>>? = null
    var page: PageGuest? = null
}
