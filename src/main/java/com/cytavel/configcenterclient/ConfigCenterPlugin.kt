/*
 * Holds a volatile GUID provider; getUserGuid returns its value cast to String, or null without a
 * provider, and a non-String value makes the cast throw.
 */
package com.cytavel.configcenterclient

object ConfigCenterPlugin {
    @Volatile
    var infoProvider : InfoProvider ?= null

    fun getUserGuid() = run {
        if(infoProvider != null) {
            infoProvider?.getUserGuid() as String?
        }else {
            null
        }
    }

    fun setUserGuidProvider(userGuidProvider: InfoProvider) {
        ConfigCenterPlugin.infoProvider = userGuidProvider
    }

    interface InfoProvider {
        fun getUserGuid() : Any?
    }
}
