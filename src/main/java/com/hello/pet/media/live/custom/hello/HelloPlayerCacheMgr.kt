/*
 * Process-wide singleton that keeps a mutable list of live players and a cache size constant of
 * five.
 */
package com.hello.pet.media.live.custom.hello

object HelloPlayerCacheMgr {

    const val  MAX_CACHE_SIZE = 5

    var players = arrayListOf<HelloMediaLivePlayer>()

    fun validatePlayer(player: HelloMediaLivePlayer) {

    }

    fun recyclePlayer(player: HelloMediaLivePlayer) {

    }

}
