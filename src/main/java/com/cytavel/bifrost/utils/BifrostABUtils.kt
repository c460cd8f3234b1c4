/*
 * Reads the cached title bar A/B test result for one fixed experiment and bucket pair.
 */
package com.cytavel.bifrost.utils

import android.content.Context
import com.cytavel.abtest.core.CytaVelAbTest

object BifrostABUtils {
    //bifrost 标题栏
    private const val BIFROST_TITLE_BAR_EXP_ID = "202304031143053956"
    private const val BIFROST_TITLE_BAR_BUCKET_ID = "202304031143056681"

    /**
     * 获取标题栏的 Abtest 实验结果
     * true：使用 h5 自定义的标题栏
     * false：使用原生标题栏
     */
    fun getCustomTitleBarResult(context: Context): Boolean {
        val result = CytaVelAbTest.getInstance().getABTestCacheResultWithId(context, BIFROST_TITLE_BAR_EXP_ID, BIFROST_TITLE_BAR_BUCKET_ID)
        // Only a cached version equal to this bucket ID yields false, and every other version
        // yields true.
        return result.versionID != BIFROST_TITLE_BAR_BUCKET_ID
    }
}
