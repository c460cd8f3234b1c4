/*
 * Turns a card item's bitmap into a copy of the same size with rounded corners, painted through a
 * RoundedBitmapDrawable. It also saves that copy to disk as a PNG.
 */
package com.hello.pet.livefeed.fragment.block.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.hello.pet.livefeed.repo.model.BlockLandingCardItem
import com.hello.pet.support.utils.BitmapUtil

import java.io.File

class PetBlockCardTexureMaker(
    var context: Context,
    var item: BlockLandingCardItem
) {
    /**
     * Returns null when the item has no imageBitmap, or when allocating the ARGB_8888 copy throws
     * OutOfMemoryError. Only that error is caught.
     */
    fun createRoundedBitmap(): Bitmap? {
        return item.imageBitmap?.let { bitmap ->
            try {
                val roundBitmap =
                    Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(roundBitmap)

                val src: Rect = Rect(0, 0, bitmap.width, bitmap.height)
                val dst: RectF = RectF(src)
                val drawable =
                    RoundedBitmapDrawableFactory.create(context.resources, bitmap)
                // The corner radius is in pixels of the source bitmap, so smaller images look more
                // rounded.
                drawable.cornerRadius = 20f
                // The bounds match the source size, so the drawable fills the whole canvas without
                // scaling.
                drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable.draw(canvas)
                // The file name is the current time in milliseconds, so each call writes a
                // separate file.
                val destPath = "/sdcard/1/" + System.currentTimeMillis() + ".png"
                BitmapUtil.saveAsPng(roundBitmap, File(destPath))
                return roundBitmap;
            } catch (e: OutOfMemoryError) {
                return null
            }
        }
    }
}
