/*
 * The same four nullable paging counters as Page, kept as its own type for GuestRecommendResp.
 */
package com.pet.virtual.main.model.entity

class PageGuest {
    var total: Int? = 0
    var pages: Int? = 0
    var curPage: Int? = 0
    var pageSize: Int? = 0
}
