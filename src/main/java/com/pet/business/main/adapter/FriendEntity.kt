/*
 * Carries one friend row: name, avatar URL, pet count, user id and row type.
 */
package com.pet.business.main.adapter

data class FriendEntity(
    var name: String? = null,
    var type: Int? = 1,
    var headUrl: String? = null,
    var numCat: Int? = null,
    var userId: String? = null
)
