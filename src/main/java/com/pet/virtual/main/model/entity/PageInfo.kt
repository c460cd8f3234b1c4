/*
 * Paging counters as non-null Ints that default to zero; UserFollowFansDetail uses it.
 */
package com.pet.virtual.main.model.entity

class PageInfo {
    var total: Int = 0
    var pages: Int = 0
    var curPage: Int = 0
    var pageSize: Int = 0
}
