/*
 * Reports a cached adopt-progress result through a Block: CACHE with the result when one exists,
 * otherwise FAILED with null.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.pet.virtual.main.model.entity.AdoptProgressResult

private class CatHouseCacheCallback(
        private val cachedResult: AdoptProgressResult?,
        private val callback: DoubleResult<AdoptProgressResult?>
) : Block {

    override fun invoke() = notifyResult()

    fun notifyResult() {
        // run on any non-null result returns CACHE whatever the result contains.
        callback.invoke(cachedResult?.run { PetServiceResult.CACHE } ?: PetServiceResult.FAILED, cachedResult)
    }
}
