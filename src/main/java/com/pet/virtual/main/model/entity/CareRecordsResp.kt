/*
 * Response that pairs nullable care record groups with nullable paging data.
 */
package com.pet.virtual.main.model.entity

class CareRecordsResp {
    var records: List<Records>? = null
    var page: Page? = null
}
