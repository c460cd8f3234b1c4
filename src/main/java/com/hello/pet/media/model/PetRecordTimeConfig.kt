/*
 * Holds maximum and minimum recording durations in milliseconds for feed and chat, and prints all
 * four through toString.
 */
package com.hello.pet.media.model

class PetRecordTimeConfig {
    //默认10秒
    var feedMax = 10000

    //默认7秒
    var feedMini = 7000

    //默认5秒
    var chatMax = 5000

    //默认2秒
    var chatMini = 2000


    public override fun toString(): String {
        return "feedMax = $feedMax, feedMini = $feedMini, chatMax=$chatMax, chatMini=$chatMini"
    }
}
