/*
 * On a background coroutine, saves the HTTP DNS A/B flag to preferences and copies the JSON
 * config's timeouts into the beacon config. It then clears the DNS cache when the remote
 * invalidation tag differs from the stored one. An exception stops the remaining steps and is only
 * printed.
 */
package com.cytavel.atlas.application.task

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.httpdns.cache.BeaconConfig
import com.cytavel.httpdns.cache.BeaconManager
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.startup.task.Task
import com.cytavel.startup.v2.task.TaskManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *
 * description :解析httpDns配置表中的内容到Beacon中，并把标记store到本地SP中
 */
class DnsCacheTask : Task() {

    override fun run() {
        GlobalScope.launch {
            try {
                val config = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
                    .getString("http_dns_config", null)

                val abTest = ConfigCenterManager.getInstanceOrThrow().getAbTweaks().getBooleanTweak("http_dns_abtest", false)
                    .value
                // Saved before the config is parsed, so the flag is stored even when the JSON
                // below fails.
                SPHandle.getInstance(mContext).putBoolean("http_dns_abtest", abTest)
                if (config != null) {

                    // For example, {"defaultCacheTime":60000,"custom":{"a.com":5000}} sets a
                    // default timeout of 60000 and a timeout of 5000 for host a.com.
                    val configEntity = GsonUtils.fromJson(config, DnsConfigEntity::class.java)
                    BeaconConfig.setCacheTimeout(configEntity.defaultCacheTime)
                    BeaconConfig.setCacheEnabled(configEntity.canUseExpired)
                    for (set in configEntity.custom.entries) {
                        BeaconConfig.setTimeoutForHost(set.key, set.value)
                    }
                }

                val invalidateTag = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
                    .getString("dns_cache_invalidate", null)
                val spTag = SPHandle.getInstance(mContext).getString("dns_cache_invalidate")
                // Any new remote tag clears the cache once; the stored copy then matches, so later
                // runs skip the clear. When both tags are null, nothing happens.
                if (!TextUtils.equals(invalidateTag, spTag)) {
                    BeaconManager.clearCache()
                    SPHandle.getInstance(mContext).putString("dns_cache_invalidate", invalidateTag)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun dependsOn(): MutableList<Class<out Task>> {
        val dependsTasks = mutableListOf<Class<out Task>>()
        dependsTasks.add(NetTask::class.java)
        if (TaskManager.getInstance().isV2Enable) {
            dependsTasks.add(TangramInitTask::class.java)
        }
        return dependsTasks
    }

    override fun needWait() = true

    /**
     * Every field has a default, so Gson can build it from partial JSON; the Parcel constructor
     * must read in the order writeToParcel writes: long, int flag, serializable map.
     */
    data class DnsConfigEntity(
        val defaultCacheTime: Long = 0L,
        val canUseExpired: Boolean = false,
        val custom: HashMap<String, Long> = HashMap()
    ): Parcelable {
        constructor(source: Parcel) : this(
            source.readLong(),
            1 == source.readInt(),
            source.readSerializable() as HashMap<String, Long>
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                writeLong(defaultCacheTime)
                // The boolean is written as 1 or 0, which the 1 == readInt() check in the Parcel
                // constructor turns back into a boolean.
                writeInt((if (canUseExpired) 1 else 0))
                writeSerializable(custom)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DnsConfigEntity> = object : Parcelable.Creator<DnsConfigEntity> {
                override fun createFromParcel(source: Parcel): DnsConfigEntity = DnsConfigEntity(source)
                override fun newArray(size: Int): Array<DnsConfigEntity?> = arrayOfNulls(size)
            }
        }
    }
}
