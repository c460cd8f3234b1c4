/*
 * Groups error code constants in a companion object: one base value, and separate codes for
 * network and decode errors.
 */
package com.hello.petplayer.livevideo.constants

/**
 * @Description : 状态码常量
 */
class PetPlayerCode {
    companion object{
        const val errorCodeBase = -2304
        const val errorCodeNetwork = -8
        const val errorCodeDecode = -7
    }
}
