/*
 * Exposes the A/B test SDK to the Sparrow gateway as service galileosdk with two methods. fetch
 * reads experiment parameters from the entity, requests a result and delivers it through the
 * entity's callback, while fetchCache reads a cached result synchronously. Both turn the result
 * into the same map shape. experimentId and versionId default to empty strings and type is always
 * set. versionArgs appears only when present, and an error map with code and message appears only
 * when an error exists.
 */
package com.cytavel.abtest.sparrow

import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.abtest.core.bean.AbTestResult
import com.cytavel.sparrow_annotation.SparrowMethod
import com.cytavel.sparrow_annotation.SparrowService
import com.cytavel.sparrow_gateway.bases.BaseSparrowService
import com.cytavel.sparrow_gateway.entity.ServiceEntity

@SparrowService("galileosdk")
class AbTestSparrowService : BaseSparrowService() {

    @SparrowMethod("fetch")
    fun fetchAbTestResult(serviceEntity: ServiceEntity) {
        try {
            // A missing or non-string experimentId or defaultVersionId fails the cast. The outer
            // catch only prints the trace, so the callback is not invoked.
            val experimentId = serviceEntity.params["experimentId"] as String
            val defaultVersionId = serviceEntity.params["defaultVersionId"] as String
            // Optional values use safe casts, so wrong types become null; an absent timeout
            // becomes 400 before conversion to Long.
            val timeout = serviceEntity.params["timeout"] as? Int
            val defaultArgs = serviceEntity.params["defaultArgs"] as? Map<String, String>
            val customVariable = serviceEntity.params["customVariable"] as? Map<String, String>
            val customMetrics = serviceEntity.params["customMetrics"] as? Map<String, String>
            CytaVelAbTest.getInstance().getAbTestResult(
                experimentId,
                defaultVersionId,
                (timeout ?: 400).toLong(),
                defaultArgs,
                customVariable,
                customMetrics
            ) { abTestResult: AbTestResult ->
                try {
                    // Runs with the SDK's result; failures while building or sending the map are
                    // printed and dropped here.
                    val result = HashMap<String, Any?>()
                    result["experimentId"] = abTestResult.experimentId ?: ""
                    result["versionId"] = abTestResult.versionID ?: ""
                    // The versionArgs key is left out entirely rather than set to null when no
                    // arguments exist.
                    abTestResult.versionArgs?.let {
                        result["versionArgs"] = it
                    }
                    result["type"] = abTestResult.type
                    abTestResult.error?.let { error ->
                        val errorMap = HashMap<String, Any?>()
                        errorMap["code"] = error.code ?: ""
                        errorMap["message"] = error.message ?: ""
                        result["error"] = errorMap
                    }
                    serviceEntity.callback.onCallback(result);
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @SparrowMethod("fetchCache")
    fun fetchCache(serviceEntity: ServiceEntity) {
        try {
            val experimentId = serviceEntity.params["experimentId"] as String
            val defaultVersionId = serviceEntity.params["defaultVersionId"] as String
            val defaultArgs = serviceEntity.params["defaultArgs"] as? Map<String, String>
            val customMetrics = serviceEntity.params["customMetrics"] as? Map<String, String>

            // Unlike fetch, this takes no timeout or custom variables, and the callback is
            // answered before the method returns.
            var abTestResult = CytaVelAbTest.getInstance().getABTestCacheResultWithId(
                serviceEntity.applicationContext,
                experimentId,
                defaultVersionId,
                defaultArgs,
                customMetrics
            );
            val result = HashMap<String, Any?>()
            result["experimentId"] = abTestResult.experimentId ?: ""
            result["versionId"] = abTestResult.versionID ?: ""
            abTestResult.versionArgs?.let {
                result["versionArgs"] = it
            }
            result["type"] = abTestResult.type
            abTestResult.error?.let { error ->
                val errorMap = HashMap<String, Any?>()
                errorMap["code"] = error.code ?: ""
                errorMap["message"] = error.message ?: ""
                result["error"] = errorMap
            }
            serviceEntity.callback.onCallback(result);

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
