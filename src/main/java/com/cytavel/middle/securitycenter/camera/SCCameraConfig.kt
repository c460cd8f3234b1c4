/*
 * Chooses the camera preview and video resolutions closest to a target size, then applies the
 * preview size together with a 90-degree display orientation. configureCamera builds the target
 * from the view size, or from the screen size when either view dimension is zero, and swaps width
 * and height in both cases. findPreviewSize matches the target against the camera's preview-size
 * list string, and findClosestVideoSize matches it against the supported video sizes. The chosen
 * sizes are kept in previewSize and videoSize for other code to read.
 */
package com.cytavel.middle.securitycenter.camera

import android.content.Context
import android.graphics.Point
import android.hardware.Camera
import android.view.WindowManager
import com.blankj.utilcode.util.Utils
import com.cytavel.publicbundle.logger.Logger
import java.util.regex.Pattern
import kotlin.math.abs

object SCCameraConfig {

    private val COMMA_PATTERN = Pattern.compile(",")

    /**
     * Set by configureCamera; null until it first runs.
     */
    var previewSize: Point? = null

    /**
     * Stays null when the camera reports no video sizes.
     */
    var videoSize: Point? = null

    private fun findPreviewSize(parameters: Camera.Parameters, point: Point): Point {
        var sizes = parameters["preview-size-values"]
        if (sizes == null) {
            sizes = parameters["preview-size-value"]
        }
        val sizeValues = sizes
        var size: Point? = null

        if (sizeValues != null) {
            size = findClosestSize(sizeValues, point)
        }

        if (size == null) {
            // With no list or no usable entry, the target is rounded down to multiples of 8; for
            // example, 1085x1923 becomes 1080x1920.
            size = Point(point.x shr 3 shl 3, point.y shr 3 shl 3)
        }

        return size
    }

    private fun findClosestSize(sizeValues: CharSequence, point: Point): Point? {
        var bestX = 0
        var bestY = 0
        var diff = Integer.MAX_VALUE
        // Distance is |dx| + |dy|. For a 1920x1080 target, 1280x720 scores 1000 and 1920x1088
        // scores 8, so 1920x1088 wins. Ties keep the earlier entry, and entries without 'x' or
        // with non-numeric parts are skipped.
        for (sizeString in COMMA_PATTERN.split(sizeValues)) {
            val mSizeString = sizeString.trim()
            val fP = mSizeString.indexOf('x')
            if (fP < 0) {
                continue
            }
            try {
                val Xt = Integer.parseInt(mSizeString.substring(0, fP))
                val Yt = Integer.parseInt(mSizeString.substring(fP + 1))
                if (abs(Xt - point.x) + abs(Yt - point.y) == 0) {
                    bestX = Xt
                    bestY = Yt
                    break
                } else {
                    val newDiff = abs(Xt - point.x) + abs(Yt - point.y)
                    if (newDiff < diff) {
                        bestX = Xt
                        bestY = Yt
                        diff = newDiff
                    }
                }
            } catch (nfe: NumberFormatException) {
                // Ignored
            }

        }
        // Null when no entry parsed to positive sizes.
        return if (bestX > 0 && bestY > 0) {
            Point(bestX, bestY)
        } else null
    }

    private fun findClosestVideoSize(list: List<Camera.Size>?, point: Point): Point? {
        // An absent or empty list yields null. Otherwise the same |dx| + |dy| rule as
        // findClosestSize applies.
        if (list == null || list.isEmpty()) {
            return null
        }
        var width = 0
        var height = 0
        var diff = Integer.MAX_VALUE
        for (size in list) {
            val newDiff = abs(size.width - point.x) + abs(size.height - point.y)
            if (newDiff == 0) {
                // exactly same size
                width = size.width
                height = size.height
                break
            } else {
                // looking for closest size
                if (newDiff < diff) {
                    width = size.width
                    height = size.height
                    diff = newDiff
                }
            }
        }
        return if (width > 0 && height > 0) {
            Point(width, height)
        } else null
    }

    fun configureCamera(
        camera: Camera,
        viewSize: Point
    ) {
        val parameters = camera.parameters
        // Width and height are swapped to match the 90-degree orientation set below, so a
        // 1080x1920 view asks for 1920x1080.
        val vs = Point(viewSize.y, viewSize.x)

        // 获取屏幕的宽高
        val manager = Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val screenResolution = Point(display.height, display.width)

        if (viewSize.x != 0 && viewSize.y != 0) {
            screenResolution.x = vs.x
            screenResolution.y = vs.y
        }

        previewSize = findPreviewSize(parameters, screenResolution)
        videoSize = findClosestVideoSize(parameters.supportedVideoSizes, screenResolution)

        // findPreviewSize always returns a size, so previewSize is non-null here, while videoSize
        // may still be null.
        parameters.setPreviewSize(previewSize!!.x, previewSize!!.y)

        camera.setDisplayOrientation(90)
        // Changes made to the Parameters object take effect only once it is assigned back to the
        // camera.
        camera.parameters = parameters

        Logger.debug("cameraResolution Width=" + previewSize?.x + " Height=" + previewSize?.y)
        Logger.debug("videoResolution Width=" + videoSize?.x + " Height=" + videoSize?.y + " ")
    }
}
