/*
 * Computes the on-screen rectangle and alpha of one card in a stacked deck from its index and the
 * shared layout values in the companion object. Those values must be set before any card is built,
 * because init reads them only once.
 */
package com.hello.pet.livefeed.fragment.block.render

import android.content.Context
import android.util.Log

import com.hello.pet.livefeed.repo.model.BlockLandingCardItem
import com.hello.pet.livefeed.widget.PetBlockCardWidget

class PetBlockCardRender(
    var context: Context,
    val index: Int = 0
) {
    var widget: PetBlockCardWidget? = null
    var item: BlockLandingCardItem? = null
    var left: Int
    var top: Int
    var width: Int
    var height: Int
    var alpha = 0.5f

    init {
        // 序号小于 cardCount - 3 的卡片按 cardCount - 3 的位置排布
        val position = if (index < (cardCount - 3)) (cardCount - 3) else index
        // Example with cardCount 5, leftStep 10, topStep 20, topOffset 0 and screenWidth 1080:
        // index 0 is placed at position 2, giving left 30, top 40, width 1020 and height 1428
        // (1020 + 408).
        left = leftStep * (cardCount - position)
        top = topStep * position + topOffset
        width = (screenWidth - leftStep * (cardCount - position) * 2)
        height = width
        height += (width * heightRatio).toInt()
        // Only the card at position cardCount - 1 is fully opaque.
        alpha = if (position == cardCount - 1) 1f else 0.5f
        Log.d("pet", ("index = " + position + ", count = " + (cardCount - position) + ", left = " + left + ", width = " + width + ", top = " + top + ", height= " + height + ", alpha=" + alpha));
    }

    companion object {
        var topOffset = 0;
        var leftStep = 0;
        var topStep = 0;
        var cardCount = 0;
        var screenWidth = 0;
        const val heightRatio = 0.4;
    }
}
