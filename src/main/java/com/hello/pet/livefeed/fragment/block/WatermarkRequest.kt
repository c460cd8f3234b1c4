/*
 * Watermarks a captured bitmap and hands the result to the fragment, which shows it as a
 * screenshot.
 */
package com.hello.pet.livefeed.fragment.block

import android.graphics.Bitmap
import com.hello.pet.media.tool.PetWaterMarkHelper

/**
 * 截图水印处理
 */
internal class WatermarkRequest(private val fragment: PetLiveBlockFragmentV2) :
    (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        PetWaterMarkHelper.getInstance().appendWaterMarker(bitmap){
            fragment.showScreenshot(it)
        }
    }

}
