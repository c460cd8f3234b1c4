/*
 * Wraps a private SharedPreferences file holding the secret, its expiry timestamp, the fingerprint
 * hash and the secret version. Each single setter commits synchronously and returns whether the
 * write succeeded. PrefsEditor batches several puts into one commit. Getters return 0 or an empty
 * string when a key was never written.
 */
package com.cytavel.networking.crypto.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class Prefs(val context: Context) {
    private val application = context.applicationContext as Application
    private val preferences = application.getSharedPreferences(PREFS_NAME,
        Context.MODE_PRIVATE)

    fun clear(): Boolean {
        // Removes every key in the file, the version included, in one blocking commit.
        return preferences.edit().clear().commit()
    }

    fun setSecretExpired(timestamp: Long): Boolean {
        // commit blocks the caller until the value is written, unlike apply, and returns the
        // outcome.
        return preferences.edit().putLong(KEY_SECRET_EXPIRED, timestamp).commit()
    }

    fun setSecret(secret: String): Boolean {
        return preferences.edit().putString(KEY_SECRET, secret).commit()
    }

    fun setFingerprintHash(hash: String): Boolean {
        return preferences.edit().putString(KEY_FINGERPRINT_HASH, hash).commit()
    }

    fun setSecretVersion(version: String): Boolean {
        return preferences.edit().putString(KEY_SECRET_VERSION, version).commit()
    }

    fun getSecretExpired(): Long {
        // Returns 0 when no expiry has been stored.
        return preferences.getLong(KEY_SECRET_EXPIRED, 0)
    }

    fun getSecret(): String {
        // getString is nullable in Kotlin's view, so null is also mapped to an empty string.
        return preferences.getString(KEY_SECRET, "") ?: ""
    }

    fun getFingerprintHash(): String {
        return preferences.getString(KEY_FINGERPRINT_HASH, "") ?: ""
    }

    fun getSecretVersion(): String {
        return preferences.getString(KEY_SECRET_VERSION, "") ?: ""
    }

    /**
     * Each call returns a new editor with its own pending changes.
     */
    fun edit(): PrefsEditor {
        return PrefsEditor(preferences)
    }

    companion object {
        const val PREFS_NAME = "network_prefs"
        const val KEY_SECRET = "com.cytavel.networking:secret"
        const val KEY_FINGERPRINT_HASH = "com.cytavel.networking:fingerprint_hash"
        const val KEY_SECRET_EXPIRED = "com.cytavel.networking:secret_expired"

        /**
         * 本地密钥的版本，请求密钥时告知服务端
         */
        const val KEY_SECRET_VERSION = "com.cytavel.networking:secret_version"
    }

    class PrefsEditor(prefs: SharedPreferences) {
        /**
         * The editor is created once, and chained puts stay pending until commit; an editor that
         * is never committed writes nothing.
         */
        private val editor = prefs.edit()

        fun setSecretExpired(timestamp: Long): PrefsEditor {
            editor.putLong(KEY_SECRET_EXPIRED, timestamp)
            return this
        }

        fun setSecret(secret: String): PrefsEditor {
            editor.putString(KEY_SECRET, secret)
            return this
        }

        fun setFingerprintHash(hash: String): PrefsEditor {
            editor.putString(KEY_FINGERPRINT_HASH, hash)
            return this
        }

        fun setSecretVersion(version: String): PrefsEditor {
            editor.putString(KEY_SECRET_VERSION, version)
            return this
        }

        /**
         * Writes all chained values together and reports success as a Boolean.
         */
        fun commit(): Boolean {
            return editor.commit()
        }

    }
}
