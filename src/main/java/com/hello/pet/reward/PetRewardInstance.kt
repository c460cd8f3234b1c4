/*
 * Keeps one PetRewardVideo per non-empty media id in a shared map, creating it on first lookup and
 * dropping it on removal.
 */
package com.hello.pet.reward

import android.text.TextUtils
import com.cytavel.publicbundle.logger.Logger

object PetRewardInstance {
    private val instances = HashMap<String, PetRewardVideo>()

    fun getInstance(mediaId: String?): PetRewardVideo? {
        if (!TextUtils.isEmpty(mediaId)) {
            if (!instances.containsKey(mediaId)) {
                instances[mediaId!!] = PetRewardVideo()
            }
        }
        // Null or empty ids never get an entry, so for them this returns null.
        return instances[mediaId ?: ""]
    }

    fun logInstanceCount() {
        Logger.debugTagged("激励视频", "留存实例数量：${instances.size}")
    }

    fun removeInstance(mediaId: String?) {
        if (!TextUtils.isEmpty(mediaId)) {
            instances.remove(mediaId)
        }
    }
}
