/*
 * Supplies a device identifier, the Android ID, the app label and a few small helpers.
 * getDeviceIdentifier resolves the identifier in order: first the in-memory cachedDeviceId, then a
 * system ID read only when READ_PHONE_STATE is granted and privacy is agreed, and finally a random
 * local ID persisted in the petapp preferences. The in-memory value is shared across the process
 * and can be replaced through setCachedDeviceId. getAndroidId keeps its own separate cache in
 * PetDataCache under ANDROID_ID_CACHE_KEY.
 */
package com.hello.pet.support.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import com.hello.pet.support.cache.PetDataCache
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.publicbundle.utils.SystemUtils
import com.yanzhenjie.permission.AndPermission
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.UUID

/**
 *device id related functions
 */
object PetAppUtils {

    const val ANDROID_ID_CACHE_KEY = "pet_app_androidid"

    /**
     * Once non-empty, getDeviceIdentifier returns it without reading anything again.
     */
    private var cachedDeviceId : String? = null

    fun getCachedDeviceId() : String?{
        return cachedDeviceId
    }


    fun setCachedDeviceId(deviceId : String?){
        cachedDeviceId = deviceId
    }

    private fun randomLetters(len : Int) : String {
        val sb = StringBuilder()
        val chars = "abcdefghijklmnopqrstuvwxyz"
        val random = Random()
        var i = 0
        // A length of zero or less yields an empty string.
        while (len > 0 && i < len) {
            i++
            sb.append(chars[random.nextInt(chars.length)])
        }
        return sb.toString()
    }

    /**
     * The result is two random letters, four MMdd digits, and the absolute UUID hash padded to ten
     * digits, e.g. "ab" + "0102" + "0000012345", 16 characters.
     */
    private fun generateLocalId(): String {
        val prefix = randomLetters(2)
        val dateFormat = SimpleDateFormat("MMdd")
        val date = dateFormat.format(Date())
        val uuid = UUID.randomUUID().toString()
        var hashcode = uuid.hashCode()
        hashcode = if (hashcode < 0) -hashcode else hashcode
        val hashcodeStr = String.format("%010d", hashcode)
        return prefix + date + hashcodeStr
    }

    private fun getOrCreateLocalId(context: Context): String? {
        val sp = context.getSharedPreferences("petapp", Context.MODE_PRIVATE)
        var deviceId = sp.getString("app_local_id", "")
        // Generated once and committed synchronously, so later calls and later processes reuse the
        // same ID.
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = generateLocalId()
            val editor = sp.edit()
            editor.putString("app_local_id", deviceId)
            editor.commit()
        }
        return deviceId
    }

    private fun readDeviceId(context: Context) : String? {
        var deviceId: String? = null
        // Without the permission and privacy consent nothing is read, not even the Android ID on
        // Android 10 and later.
        if (hasPhoneStatePermission(context)) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    deviceId = Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                } else {
                    //先尝试获取 IMEI
                    val tm =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // Android 8 and 9 use imei; older versions use the deprecated deviceId.
                    deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        tm.imei
                    } else {
                        tm.deviceId
                    }
                }
            } catch (iget: Exception){
            }
        }

        return deviceId
    }

    fun getDeviceIdentifier(context: Context): String? {
        //if we have read it successfully, return it directly without further permission read
        if(!TextUtils.isEmpty(cachedDeviceId)){
            return cachedDeviceId
        }
        //try to read the device id (Android ID or IMEI), and fall back to a generated local ID
        //when it is not available
        try {
            cachedDeviceId = readDeviceId(context)
            // A null or empty system ID falls back to the persisted local ID. An exception leaves
            // whatever value was assigned before it was thrown.
            if (cachedDeviceId == null || cachedDeviceId!!.isEmpty()) {
                cachedDeviceId = getOrCreateLocalId(context)
            }

        } catch (iget: Exception){
        }

        Logger.debugTagged("petapp", "敏感函数调用 getImei getDeviceId : ${cachedDeviceId}, has permission = ${hasPhoneStatePermission(context)}")

        return cachedDeviceId
    }

    fun getAndroidId(context: Context): String? {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Only Android 10 and later read the ID; older versions fall through to return an
                // empty string.
                val cached = PetDataCache.getString(ANDROID_ID_CACHE_KEY, "")
                if (cached.isNotBlankText()) {
                    Log.d("pet", "get device androidid from cache $cached")
                    return cached
                }
                val androidId = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                // Blank values are returned but not cached, so the next call reads Settings again.
                if (androidId.isNotBlankText()) {
                    PetDataCache.putString(
                        ANDROID_ID_CACHE_KEY,
                        androidId
                    )
                }
                return androidId
            }
        } catch (iget: Exception) {
        }
        return ""
    }

    private fun hasPhoneStatePermission(context: Context?) : Boolean{
        if(context == null){
            return false
        }
        val privacyAgreed = SystemUtils.isPrivacyAgreed(context)
        // Both the runtime permission and the privacy agreement are required.
        return AndPermission.hasPermissions(
            context,
            "android.permission.READ_PHONE_STATE"
        ) && privacyAgreed
    }

    fun isEmojiCodePoint(str : String?) : Boolean{
        if(str == null || str.isEmpty()) return false;
        // Only the first code point is checked against the Emoticons block U+1F600 to U+1F64F. A
        // string that starts with an emoticon gives true, and one that starts with a letter gives
        // false.
        val codePoint = str.codePointAt(0);
        if ((codePoint >= 0x1F600) && (codePoint <= 0x1F64F)) {
            return true;
        }
        return false;
    }

    fun getAppLabel(context : Context) : String{
        val pm: PackageManager = context.packageManager
        val packageName: String = context.packageName
        var name = ""
        try {
            val pi: PackageInfo = pm.getPackageInfo(packageName, 0)
            // The package manager's label covers both a label resource and a plain string label.
            name = EmptyUtils.nullToEmpty(pm.getApplicationLabel(pi.applicationInfo).toString())
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // An unknown package name leaves the empty default.
        return name
    }

    fun getMiaowaId(c : Context) : String{
        val sp = SPHandle.getInstance(c, "sp_miaowa_shareinfo")
        // Falls back to an empty string when the store or the stored value is null.
        return sp?.getString("key_miaowa_id") ?: ""
    }

}
