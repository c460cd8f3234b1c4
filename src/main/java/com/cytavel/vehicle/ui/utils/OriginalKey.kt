package com.cytavel.vehicle.ui.utils

import com.bumptech.glide.load.Key
import java.security.MessageDigest

/**
 * Disk cache key of an original (source) image: the model id plus its signature, hashed in the
 * same order as the image loader writes its source cache entries, so a lookup finds them.
 */
class OriginalKey(private val id: String, private val signature: Key) : Key {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(id.toByteArray(Charsets.UTF_8))
        signature.updateDiskCacheKey(messageDigest)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OriginalKey) return false
        return id == other.id && signature == other.signature
    }

    override fun hashCode(): Int = 31 * id.hashCode() + signature.hashCode()
}
