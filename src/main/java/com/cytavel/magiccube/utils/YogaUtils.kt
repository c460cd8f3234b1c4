/*
 * Sets a Yoga node's aspect ratio from an image URL's mc_width and mc_height query values, only
 * when the model has no aspect ratio and lacks a width or height.
 */
package com.cytavel.magiccube.utils

import android.net.Uri
import com.facebook.yoga.YogaNode
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel

object YogaUtils {

    /**
     * 计算图片比例
     */
    fun updateAspectRatio(yogaNode: YogaNode?, src: String?, viewModal: LayoutViewModel?) {
        viewModal ?: return
        if (src.isNullOrBlank()) return
        yogaNode ?: return
        if (isNotBlankText(viewModal.aspectRatio)) return
        if (viewModal.width.isNullOrBlank() || viewModal.height.isNullOrBlank()) {
            runSafely {
                val uri = Uri.parse(src)
                val rw = uri.getQueryParameter("mc_width")?.toIntOrNull() ?: 0
                val rh = uri.getQueryParameter("mc_height")?.toIntOrNull() ?: 0
                // Both values must be positive: 300 and 150 give 2.0; a missing or non-numeric
                // value becomes 0 and sets nothing.
                if (rw > 0 && rh > 0) {
                    val ratio = rw * 1f / rh
                    yogaNode.setAspectRatio(ratio)
                }
            }
        }
    }
}
