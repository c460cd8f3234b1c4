/*
 * Initializes the shared cache on the main thread with a maximum memory cost of 30 * 1024 * 1024 =
 * 31457280.
 */
package com.cytavel.atlas.application.task

import com.cytavel.component.cache.HelloCache
import com.cytavel.component.cache.HelloCacheConfig
import com.cytavel.startup.task.MainTask

class HelloCacheTask: MainTask() {
    override fun run() {
        val config = HelloCacheConfig.Builder()
                .setMaxMemoryCost(30 * 1024 * 1024)
                .build()
        HelloCache.init(mContext, config)
    }
}
