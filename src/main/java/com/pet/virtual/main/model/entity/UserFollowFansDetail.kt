/*
 * One page of PetFocusFansItem records, which start empty, with nullable PageInfo paging.
 */
package com.pet.virtual.main.model.entity

import com.pet.virtual.main.service.model.PetFocusFansItem

class UserFollowFansDetail {
    var page: PageInfo? = null
    var records=ArrayList<PetFocusFansItem>()
}
