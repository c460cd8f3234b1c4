/*
 * One page of subscription records with its paging info; records starts empty.
 */
package com.pet.virtual.main.model.entity

/**
 * 用户订阅列表响应
 */
class UserSubscribesDetail {
    var page: PageInfo? = null
    var records: ArrayList<PetSubscribeItem> = arrayListOf()
}
