/*
 * Contract for reading A/B tweaks by key, optionally narrowed by group and abcode, each with a
 * fallback default; the accessor default method goes through
 * ConfigCenterManager.getInstanceOrThrow, so it throws until ConfigCenterManager.init has run.
 */
package com.cytavel.configcenterclient

import com.cytavel.configcenterclient.abtest.Tweak
import org.json.JSONException

interface AbTweaks {

    @Throws(JSONException::class)
    fun getStringTweak(key: String, default: String): Tweak<String>

    fun getBooleanTweakWithGroup(key: String, group: String, abcode: String, default: Boolean): Tweak<Boolean>

    fun getBooleanTweak(key: String, default: Boolean): Tweak<Boolean>

    /** The config center's accessor for [moduleCode], reached through the tweaks. */
    fun getModuleConfigAccessor(moduleCode: String): ModuleConfigAccessor =
        ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor(moduleCode)
}
