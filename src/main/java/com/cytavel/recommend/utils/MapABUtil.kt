/*
 * Reads cached A/B results from CytaVelAbTest. A switch counts as open only when the returned
 * version or experiment id equals the expected one and versionArgs "isOpen" parses to 1.
 */
package com.cytavel.recommend.utils

import android.content.Context
import com.cytavel.abtest.core.CytaVelAbTest

object MapABUtil {
    private val experimentIdA = "202205091014555255"
    private val experimentIdB = "202205091014547368"
    fun isVersionOpen(context: Context): Boolean {
        val realId = "202205161215396328"
        val defaultId = "202205161215391755"
        val abTestResult = CytaVelAbTest.getInstance().getABTestCacheResultWithId(context,defaultId,realId)
        // A null versionID becomes "" and fails the match; an "isOpen" of "true" also gives false.
        return realId == abTestResult?.versionID ?: "" && abTestResult?.versionArgs?.get("isOpen")?.toIntOrNull() == 1
    }

    fun isExperimentOpen(context: Context): Boolean {
        val abTestResult = CytaVelAbTest.getInstance().getABTestCacheResultWithId(context,experimentIdB,experimentIdA)
        return experimentIdB == abTestResult.experimentId ?: "" && abTestResult.versionArgs?.get("isOpen")?.toIntOrNull() == 1
    }

}
