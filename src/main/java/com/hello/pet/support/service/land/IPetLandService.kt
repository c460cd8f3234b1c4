/*
 * Reports whether landing is allowed; PetConfigService counts only an explicit true.
 */
package com.hello.pet.support.service.land

interface IPetLandService {
    fun isLandAllowed(): Boolean?
}
