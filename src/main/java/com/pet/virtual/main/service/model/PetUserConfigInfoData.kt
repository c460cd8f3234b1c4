/*
 * Two nullable invite counters that start at zero rather than null.
 */
package com.pet.virtual.main.service.model

class PetUserConfigInfoData {
    var invitedUserNewCount: Int? = 0
    var invitedCoinCount: Int? = 0
}
