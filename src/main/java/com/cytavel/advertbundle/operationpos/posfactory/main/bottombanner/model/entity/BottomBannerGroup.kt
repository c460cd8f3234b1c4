/*
 * Jackson-mapped group of bottom banner items with a position type; the companion constants give
 * the values used for the main and sub advert images.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.model.entity

import java.util.ArrayList

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON fields are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BottomBannerGroup(var advertItems: ArrayList<BottomBannerItems>? = null,
                        var posType: Int = 0,
                        var forntTitle: String? = null) {

    companion object {
        /**
         * 底部广告第一张图片
         */
        const val TYPE_BOTTOM_MAIN_ADVERT = 4

        /**
         * 底部广告第二张图片
         */
        const val TYPE_BOTTOM_SUB_ADVERT = 5
    }
}
