/*
 * Center-crops a TextureView's content for a given size by scaling one axis and shifting it back
 * to center, once only.
 */
package com.cytavel.middle.securitycenter.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.util.AttributeSet
import android.view.TextureView

class SCTextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    private var hasResize = false

    fun calculateSurfaceHolderTransform(targetSize: Point?) {
        // Posting waits for layout, so width and height are measured; after one success hasResize
        // makes later calls return early.
        post {

            if (hasResize) {
                return@post
            }

            targetSize ?: return@post

            val videoSizeRatio = targetSize.y.toFloat() / targetSize.x

            if (height <= 0 || width <= 0) return@post

            val surfaceRatio = width.toFloat() / height

            //调整预览到正确的分辨率
            var resizeX = 1.0f
            var resizeY = 1.0f
            if (surfaceRatio < videoSizeRatio) {
                // Example: a 1080x1920 view (ratio 0.5625) with size 640x480 (ratio 0.75) gets
                // resizeX 1.333, so width becomes 1440.
                resizeX = videoSizeRatio / surfaceRatio
            } else {
                resizeY = surfaceRatio / videoSizeRatio
            }

            val dx1: Float = width * resizeX
            val dy1: Float = height * resizeY

            val leftDx = width - dx1
            val leftDy = height - dy1
            val matrix = Matrix()
            matrix.postScale(resizeX, resizeY)
            // Shifts by half the overflow, here -180px, keeping the scaled image centered.
            matrix.postTranslate(leftDx / 2, leftDy / 2)
            setTransform(matrix)

            hasResize = true

        }
    }
}
