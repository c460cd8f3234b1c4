/*
 * Four nullable notice settings, all null until assigned; held by PetUserInfo.noticeConfig.
 */
package com.pet.virtual.main.service.model

class NoticeConfig {
    var addComment : Int? = null
    var addFans : Int? = null
    var addPrefer : Int? = null
    var addUserFeed : Int? = null
}
