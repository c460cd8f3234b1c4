/*
 * Four paging counters that start at zero but can be set to null.
 */
package com.pet.virtual.main.model.entity

class Page {
    var total: Int? = 0
    var pages: Int? = 0
    var curPage: Int? = 0
    var pageSize: Int? = 0

}
