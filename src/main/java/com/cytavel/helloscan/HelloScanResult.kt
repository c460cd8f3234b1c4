/*
 * Holds a result string plus an optional Rect and Bitmap, all mutable and nullable.
 */
package com.cytavel.helloscan

import android.graphics.Bitmap
import android.graphics.Rect

class HelloScanResult(var originalValue: String? = null) {
    var rect: Rect? = null
    var bitmap: Bitmap? = null

}
