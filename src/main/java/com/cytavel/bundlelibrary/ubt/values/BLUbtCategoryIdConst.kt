/*
 * Defines the category labels for bike and scan pages as constants.
 */
package com.cytavel.bundlelibrary.ubt.values

object BLUbtCategoryIdConst {

    /** 单车 */
    const val BL_CATEGORY_ID_BIKE = "单车"
    /** 扫码*/
    const val BL_CATEGORY_ID_SCAN = "扫码"



}
