/*
 * One dated group of RecordList entries; the date is a nullable Long.
 */
package com.pet.virtual.main.model.entity

class Records {
    var date : Long? = null
    var recordList: List<RecordList>? = null
}
