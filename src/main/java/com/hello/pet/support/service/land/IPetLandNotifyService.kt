/*
 * Receives the land forbid status pushed by PetConfigService.dispatchLandForbidStatus.
 */
package com.hello.pet.support.service.land

interface IPetLandNotifyService {
    fun notifyLandForbidStatus(allow: Boolean?)
}
