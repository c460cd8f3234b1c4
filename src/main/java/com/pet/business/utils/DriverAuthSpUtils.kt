/*
 * Gives lazily cached SPHandle instances for two named stores and builds keys suffixed with the
 * current user guid, so each account keeps separate driver-auth values in the same store. Callers
 * read or write through a handle using one of the key getters.
 */
package com.pet.business.utils

import android.content.Context

import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.publicbundle.sp.SPHandle

object DriverAuthSpUtils {
    const val AUTH_SP_NAME = "CytaVelDriverAuth"

    const val HITCH_SP_NAME = "CytaVelHitch"

    var authSp: SPHandle? = null
    var hitchSp: SPHandle? = null

    fun authSpHandle(context: Context): SPHandle {
        // Created on the first call with the given context and reused after that, so contexts
        // passed later are ignored.
        if (authSp == null) {
            authSp = SPHandle.getInstance(context, AUTH_SP_NAME)
        }
        return authSp!!
    }

    fun hitchSpHandle(context: Context): SPHandle {
        if (hitchSp == null) {
            hitchSp = SPHandle.getInstance(context, HITCH_SP_NAME)
        }
        return hitchSp!!
    }

    /**
     * These keys are getters, so each read uses the guid of whoever is stored at that moment; guid
     * abc gives sp_driver_auth_status_abc.
     */
    val SP_DRIVER_AUTH_STATUS: String
        get() = generateKeyWithUserGuid("sp_driver_auth_status")

    /**
     * eco driver auth status
     */
    val SP_ECO_DRIVER_AUTH_STATUS: String
        get() = generateKeyWithUserGuid("sp_eco_driver_auth_status")

    val SP_DRIVER_AUTH_TYPE: String
        get() = generateKeyWithUserGuid("sp_driver_auth_type")

    /**
     *  first auth success
     */
    val SP_FIRST_AUTH_SUCC: String
        get() = generateKeyWithUserGuid("sp_first_auth_succ")

    val SP_DRIVER_INFO_GUID: String
        get() = generateKeyWithUserGuid("sp_driver_info_guid")

    val SP_DRIVER_DRIVER_TYPE: String
        get() = generateKeyWithUserGuid("sp_driver_driver_type")

    /**
     * This key has no guid suffix, so it is shared by all users.
     */
    val SP_DRIVER_NEW_DRIVER: String
        get() = "sp_driver_new_driver"

    fun generateKeyWithUserGuid(key: String): String {
        // A null guid becomes the text null under Kotlin string concatenation, giving a key such
        // as sp_driver_auth_type_null.
        return key + "_" + DBAccessor.getInstance().userAccessor.guid
    }
}
