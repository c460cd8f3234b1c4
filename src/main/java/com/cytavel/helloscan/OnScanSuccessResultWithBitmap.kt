/*
 * Gives onScanSuccess an empty default, so implementers need only supply the bitmap-carrying
 * callback.
 */
package com.cytavel.helloscan

import android.graphics.Bitmap

interface OnScanSuccessResultWithBitmap : OnScanSuccessResult {

    override fun onScanSuccess(scanResult: String) {
    }

    fun onScanSuccessWithBitmap(scanResult: String, bitmap: Bitmap?)
}
