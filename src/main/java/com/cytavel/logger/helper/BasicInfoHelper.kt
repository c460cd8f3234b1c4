/*
 * Supplies device and app details for log records. Coordinates are filled lazily from
 * `LocationManager`. App name, process name and version come from the context stored by `init`, so
 * they stay null until `init` runs. The android id is returned only when READ_PHONE_STATE is
 * granted and the privacy-agreement flag in shared preferences is true. City code, city and
 * session id are read once when the object is first touched.
 */
package com.cytavel.logger.helper

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.hiubt.impl.UBTIDManager
import com.cytavel.mapbundle.LocationManager
import com.yanzhenjie.permission.AndPermission
import java.util.UUID

object BasicInfoHelper {

    private const val spPrefsName = "sp_hello_bike_app"
    private const val privacyAgreedKey = "sp_is_user_agree_privacy"
    const val platformName = "Android"

    /**
     * Zero means unknown, so each read re-queries `LocationManager` until a non-zero value
     * arrives; a true coordinate of 0.0 is refetched on every read.
     */
    var latitude: Double = 0.0
        get() {
            if(0.0 == field) {
                field = LocationManager.getInstance().currentLatLng.latitude
            }
            return field
        }
    var longitude: Double = 0.0
        get() {
            if(0.0 == field) {
                field = LocationManager.getInstance().currentLatLng.longitude
            }
            return field
        }
    private var androidId: String? = null
    /**
     * Evaluated once at object initialisation and not refreshed afterwards.
     */
    var locationDescriptor: String? = LocationManager.getInstance().cityCode
    var locationSource: String? = LocationManager.getInstance().city
    var sessionId: String = UBTIDManager.INSTANCE.sessionId

    var sharedPreferences: SharedPreferences? = null

    var appName: String? = null
        get() {
            if (contextHolder != null && TextUtils.isEmpty(field)) {
                field = contextHolder!!.context.applicationInfo.name
            }
            return field
        }

    var appProcessName: String? = null
        get() {
            if (contextHolder != null && TextUtils.isEmpty(field)) {
                // The suffix is appended to the process name; for example "com.demo" becomes
                // "com.demo.android".
                field = contextHolder!!.context.applicationInfo.processName + ".android"
            }
            return field
        }

    var versionName: String? = null
        get() {
            // Cached once non-empty; on NameNotFoundException the field stays null and the lookup
            // is retried on the next read.
            if (contextHolder != null && TextUtils.isEmpty(field)) {
                try {
                    val context = contextHolder!!.context
                    val info = context.packageManager.getPackageInfo(context.packageName, 0);
                    if (info != null) {
                        field = info.versionName
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    //ignore
                }

            }
            return field
        }

    private var contextHolder: ContextHolder? = null

    fun init(context: Context) {
        contextHolder = ContextHolder(context)
    }

    private fun isPhoneStateAllowed(): Boolean {
        val context = getContext() ?: return false
        // The preferences handle is opened on first use and reused afterwards.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(spPrefsName, Context.MODE_PRIVATE)
        }
        val isUserAgreePrivacy = sharedPreferences!!.getBoolean(privacyAgreedKey, false)
        return AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)
                && isUserAgreePrivacy
    }

    fun getContext(): Context? {
        if (contextHolder == null) return null
        return contextHolder!!.context
    }

    fun generateUuid(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    fun getAndroidId(): String? {
        // Returns null whenever permission or privacy consent is missing, even if an id was cached
        // earlier.
        if (!isPhoneStateAllowed()) {
            return null
        }
        val context = getContext() ?: return androidId
        // If the lookup throws, the previously cached id (possibly null) is returned instead.
        try {
            androidId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return androidId
    }

    /**
     * Read fresh on every access; yields null when the login lookup throws.
     */
    val dbIdentifier: String?
        get() {
            try {
                return DBAccessor.getInstance().userAccessor.getLoginInfo()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

}
