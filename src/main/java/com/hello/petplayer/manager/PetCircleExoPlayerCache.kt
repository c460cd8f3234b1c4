/*
 * Keeps up to 10 players keyed by play URL in an LRU cache, since each entry counts as size 1.
 * Every removal, whether by eviction or explicit remove, goes through entryRemoved, which pauses
 * and resets the old player.
 */
package com.hello.petplayer.manager

import android.util.LruCache
import com.hello.petplayer.IPlayer

//圈子播放器缓存
object PetCircleExoPlayerCache :LruCache<String,IPlayer>(10){

    fun releaseAll() {
        // Iterating over a snapshot lets entries be removed without changing the map being looped
        // over.
        val copyMap = this.snapshot()
        for (item in copyMap) {
            try {
                removeByKey(item.key)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun removeByKey(playUrl: String?) {
        if (playUrl == null) return
        // remove triggers entryRemoved, so the player is paused and reset there before the reset
        // on the next line.
        val player = this.remove(playUrl)

        player?.reset()
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: String?,
        oldValue: IPlayer?,
        newValue: IPlayer?
    ) {
        super.entryRemoved(evicted, key, oldValue, newValue)
        oldValue?.pause()
        oldValue?.reset()
    }
}
