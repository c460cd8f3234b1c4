/*
 * Process-wide registry of land services and land notify listeners, plus shared land flags and one
 * recommend fragment hook. Registrants are kept in sets, so adding the same instance twice stores
 * it once.
 */
package com.hello.pet.support.service.land

object PetConfigService {
    private val landServices = mutableSetOf<IPetLandService>()
    private val landNotifyServices = mutableSetOf<IPetLandNotifyService>()
    var isLandEnabled = true
    var isLandForbidden = false
    var recommendFragmentService: IPetRecommendFragmentService? = null

    fun addLandService(iPetLandService: IPetLandService) {
        landServices.add(iPetLandService)
    }

    fun addLandNotifyService(iPetLandService: IPetLandNotifyService) {
        landNotifyServices.add(iPetLandService)
    }

    fun removeLandService(iPetLandService: IPetLandService) {
        if (landServices.contains(iPetLandService)) {
            landServices.remove(iPetLandService)
        }
    }

    fun removeLandNotifyService(iPetLandNotifyService: IPetLandNotifyService) {
        if (landNotifyServices.contains(iPetLandNotifyService)) {
            landNotifyServices.remove(iPetLandNotifyService)
        }
    }

    /**
     * Passes the status to every registered listener in set iteration order.
     */
    fun dispatchLandForbidStatus(isForbid: Boolean) {
        landNotifyServices.forEach {
            it.notifyLandForbidStatus(isForbid)
        }
    }

    /**
     * Returns true if any service answers true; null or false answers count as not allowed, and
     * with no registered services the result is false.
     */
    fun isAnyLandAllowed(): Boolean? {
        var isAllowed = false
        landServices.forEach {
            if (it.isLandAllowed() == true) {
                isAllowed = true
            }
        }
        return isAllowed
    }
}
