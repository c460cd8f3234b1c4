/*
 * One love-cat record; recordType defaults to 0, which equals TYPE_FEED.
 */
package com.pet.virtual.main.service.model

class PetLoveCatItem {
    companion object {
        const val TYPE_FEED = 0
        const val TYPE_SUPPORT_HOUSE = 1
    }

    var recordContent : String? = null
    var recordType = 0
    var recordName : String? = null
    var date : String? = null
    var recordCount = 0
}
