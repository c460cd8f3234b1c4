/*
 * Reset and refresh hooks for the recommend fragment, held by PetConfigService.
 */
package com.hello.pet.support.service.land

interface IPetRecommendFragmentService {

    fun reset()

    fun refresh()
}
