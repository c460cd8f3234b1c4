package com.cytavel.ads.seeting

import com.cytavel.ads.utils.AdsUtil
import java.io.File

/**
 * 广告模块的全局设置
 */
object Setting {

    private const val CACHE_DIR = "hb_ads"

    /**
     * 广告素材的本地缓存目录（应用私有目录下，按需创建）；模块未初始化或目录建不出来时为 null
     */
    val PATH: String?
        get() {
            return try {
                val dir = File(AdsUtil.app.filesDir, CACHE_DIR)
                if (dir.isDirectory || dir.mkdirs()) dir.path else null
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
        }
}
