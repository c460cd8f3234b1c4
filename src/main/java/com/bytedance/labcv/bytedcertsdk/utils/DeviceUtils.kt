/*
 * Supplies device facts for request parameters: a persistent per-install device ID plus build, OS
 * and user-agent strings. The ID is computed once, stored in shared preferences and cached in
 * memory, so later calls and later process starts return the same value.
 */
package com.bytedance.labcv.bytedcertsdk.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.io.UnsupportedEncodingException
import java.util.UUID

object DeviceUtils {

    const val DEVICE_PLATFORM = "android"

    /**
     * In-memory cache of the ID; it starts null and is filled once by getDeviceId.
     */
    private var deviceUuid: UUID? = null

    @JvmStatic
    fun getDeviceId(context: Context): String {
        // Double-checked locking. The outer check skips the lock once the cache is set, and the
        // inner check stops two threads that both saw null from computing it twice.
        if (deviceUuid == null) {
            synchronized(DeviceUtils::class.java) {
                if (deviceUuid == null) {
                    val sharedPreferences = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE)
                    val id = sharedPreferences.getString("device_id", null)
                    // A stored value takes priority, so the ID stays stable even if the derivation
                    // below would give something else.
                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        deviceUuid = UUID.fromString(id)
                    } else {
                        val androidId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        deviceUuid = try {
                            // This one ANDROID_ID value is not hashed and gets a random UUID
                            // instead. Persisting it below keeps it stable for this install.
                            if ("9774d56d682e549c" != androidId) {
                                // nameUUIDFromBytes is deterministic, so the same ANDROID_ID
                                // always gives the same UUID.
                                UUID.nameUUIDFromBytes(androidId.toByteArray(charset("utf8")))
                            } else {
                                UUID.randomUUID()
                            }
                        } catch (e: UnsupportedEncodingException) {
                            throw RuntimeException(e)
                        }
                        // Write the value out to the prefs file
                        sharedPreferences.edit().putString("device_id", deviceUuid.toString()).commit()
                    }
                }
            }
        }
        return deviceUuid.toString()
    }

    @JvmStatic
    fun getSDKVersion(): String {
        return "1.0.4"
    }

    @JvmStatic
    fun deviceBrand(): String {
        return Build.BRAND
    }

    @JvmStatic
    fun deviceModel(): String {
        return Build.MODEL
    }

    @JvmStatic
    fun osVersion(): String {
        return Build.VERSION.RELEASE
    }

    @JvmStatic
    fun userAgent(): String? {
        // Returns null when the system property is not set.
        return System.getProperty("http.agent")
    }

}
