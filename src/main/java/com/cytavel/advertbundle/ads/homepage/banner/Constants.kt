/*
 * Holds the cache key that the banner preload passes to AdsRepository.
 */
package com.cytavel.advertbundle.ads.homepage.banner

object Constants {
    const val adCacheKey = "11f4fe7bbbaa467ca6e4af1e8e82124f"
}
