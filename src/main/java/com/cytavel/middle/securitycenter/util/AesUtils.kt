package com.cytavel.middle.securitycenter.util

import com.pet.business.utils.AesUtils as AppAesUtils

/**
 * Encryption of the security centre's personal data (phone numbers, emergency contacts) on its way
 * to and from the server: AES/CBC with the app's key, through the app's AES helper. Empty input or
 * a failed step gives null.
 */
object AesUtils {

    fun encrypt(plain: String?): String? = AppAesUtils.encryptCbcMode(plain)

    fun decrypt(encrypted: String?): String? = AppAesUtils.decryptCbcMode(encrypted)
}
