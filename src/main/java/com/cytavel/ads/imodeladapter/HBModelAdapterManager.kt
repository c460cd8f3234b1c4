/*
 * Process-wide registry that maps an advertiser name to its IModelAdapter, and lookups return null
 * for unknown or null names.
 */
package com.cytavel.ads.imodeladapter

import com.cytavel.ads.ext.logd

import java.util.HashMap

object HBModelAdapterManager {
    private val modelAdaptersMap: HashMap<String, IModelAdapter> = HashMap()

    fun getIModeAdapter(advertiser: String?): IModelAdapter? {
        return if (modelAdaptersMap.containsKey(advertiser)) {
            modelAdaptersMap[advertiser]
        } else {
            null
        }
    }

    fun registerDataModel(advertiser: String, modelAdapter: IModelAdapter) {
        // First registration wins: a repeated name is only logged, and the earlier adapter stays
        // in place.
        if (modelAdaptersMap.keys.contains(advertiser)) {
            logd("已经注册过改广告主，不需要重复注册！")
            return
        }
        modelAdaptersMap[advertiser] = modelAdapter
    }
}
