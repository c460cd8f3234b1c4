/*
 * On each tick, moves the seek bar to the player's position and schedules the next tick.
 */
package com.hello.pet.livefeed.fragment.block

import android.widget.SeekBar
import com.hello.pet.R

internal suspend fun PetVideoBlockFragment.playProgressTask() {
    val player = getPlayer()
    if (player != null && player.isPrepared()) {
        // 只有在用户没有拖动进度条时，才更新 SeekBar 位置
        if (!isUserSeeking()) {
            // A null position reads as 0 and is converted to Int for the bar.
            val currentPosition = getPlayer()?.getCurrentPosition()?.toInt() ?: 0
            getRootView().findViewById<SeekBar>(R.id.seek_bar).setProgress(currentPosition)
        }
       // Reached only while the player is prepared; otherwise no next tick is queued here.
       delayPlayProgress()
    }
}
