/*
 * Wraps a batch of ad requests as a fetch task and lists the ad unit IDs that the batch covers.
 */
package com.cytavel.ads.dataservice.datafetcher

import com.cytavel.ads.dataservice.datafetcher.request.HBAdRequest

class HBAdFetchContentTask(private var request: ArrayList<HBAdRequest>): HBAdFetchTask() {

    /**
     * Joins every request's impIds in list order and keeps only the first occurrence of each, so
     * [a,b] then [b,c] gives [a,b,c].
     */
    fun getAdUnitId() : List<String> {
        val adUnitIds = arrayListOf<String>()
        request.forEach { adUnitIds.addAll(it.impIds) }
        return adUnitIds.distinct()
    }
}
