/*
 * Grid entry with link, title and optional tags, of which getTag exposes the first.
 */
package com.cytavel.userbundle.business.wallet.home.model.entity

import java.util.ArrayList

/**
 * desc:     新版资产位首页数据
 *
 */
data class FinanceAssetNewInfo(
        var linkUrl: String? = "",
        var title: String? = "",
        var linkName: String? = "",
        var gridGuid: String? = "",
        var hotTags: ArrayList<FinanceInfoTag>? = null
) {
    fun getTag(): FinanceInfoTag? {
        // Null or empty lists both yield null, so get(0) cannot throw.
        if (hotTags.isNullOrEmpty()) {
            return null
        }
        return hotTags?.get(0)
    }
}
