package com.cytavel.vehicle.ui.utils

import com.bumptech.glide.load.Key
import com.bumptech.glide.util.Util
import java.security.MessageDigest

/**
 * Turns a disk cache key into the file name the disk cache stores it under: the SHA-256 of the
 * key's bytes as lower-case hex.
 */
class SafeKeyGenerator {

    fun getSafeKey(key: Key): String {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        key.updateDiskCacheKey(messageDigest)
        return Util.sha256BytesToHex(messageDigest.digest())
    }
}
