/*
 * Resolves boolean and string tweaks for one module from the raw JSON strings its
 * ModuleConfigAccessor holds. Boolean lookups first check an in-memory map keyed by keyCode, then
 * fall to queryBooleanTweak. That method checks the fixed state values, then a whitelist of user
 * GUIDs, and finally evaluates the condition through Tweaks. Matched results go to the
 * repository's tweak cache together with an MD5 of the raw config. String lookups consult the same
 * repository cache before parsing. Group lookups add a per-device SharedPreferences flag, so a key
 * that once resolved to true stays true while the group switch is on.
 */
package com.cytavel.configcenterclient.abtest

import android.content.Context
import com.cytavel.configcenterclient.AbTweaks
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.configcenterclient.ConfigCenterPlugin
import com.cytavel.configcenterclient.ConfigCenterUtils
import com.cytavel.configcenterclient.ConfigLogger
import com.cytavel.configcenterclient.ModuleConfigAccessor
import com.cytavel.configcenterclient.abtest.Tweak.Reason
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

internal class AbTweaksImpl(
    private val context: Context,
    private val moduleCode: String,
    private val accessor: ModuleConfigAccessor
) : AbTweaks {
    companion object {
        var TAG = "AbTweaksImpl"
            private set
    }

    /**
     * Keeps the last resolved boolean tweak per keyCode. An entry is reused only while
     * ConfigCenterManager.isEnabled() is true; otherwise each call re-queries and overwrites it.
     */
    val tweakCache = ConcurrentHashMap<String, Tweak<Boolean>>()
    override fun getBooleanTweak(keyCode: String, defaultValue: Boolean): Tweak<Boolean> {
        if (tweakCache[keyCode] != null && ConfigCenterManager.isEnabled()) {
            return tweakCache[keyCode]!!
        }
        val result = queryBooleanTweak(keyCode, defaultValue)
        tweakCache[keyCode] = result
        return result
    }

    override fun getBooleanTweakWithGroup(
        keyCode: String,
        moduleCode: String,
        incrementalKeyCode: String,
        defaultValue: Boolean
    ): Tweak<Boolean> {
        val globalState = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor(moduleCode)
            .getBoolean(incrementalKeyCode, false)
        // Short-circuits to true only when this device earlier stored true for moduleCode:keyCode
        // and the incrementalKeyCode switch is true now. For example, a stored true with the
        // switch false falls through to normal resolution.
        if (hasIncrementalFlag(moduleCode, keyCode)) {
            if (globalState!!) {
                return TweakValue(true, Reason.CONDITION_MATCH).booleanTweak
            }
        }
        // The tweak is resolved against this instance's own accessor and module, while the flag
        // key uses the moduleCode parameter. Only matched results are persisted, so defaults from
        // missing configs never touch the flag. A matched false is saved too, replacing an earlier
        // true.
        return getBooleanTweak(keyCode, defaultValue).also {
            if (it.isConditionMatched()) {
                saveIncrementalValue(moduleCode, keyCode, it.value)
            }
        }
    }

    override fun getStringTweak(keyCode: String, defaultValue: String): Tweak<String> {
        ConfigCenterUtils.recordDotLog("AbTweaksImpl.getStringTweak", keyCode)
        val rawValue = accessor.getString(keyCode, null)
        // A missing key yields the default with CONDITION_LACK, without consulting any cache.
        if (rawValue == null) {
            return StringTweak(defaultValue, Reason.CONDITION_LACK)
        }
        //先判断是否有缓存状态
        val cachedValue = ConfigCenterManager.getInstanceOrThrow().repository.getCachedResult(
            moduleCode,
            keyCode,
            rawValue
        )
        // A stored result found for the current raw config is returned without parsing. The save
        // below stores it alongside ConfigCenterUtils.md5(rawValue).
        if (!cachedValue.isNullOrEmpty()) {
            ConfigLogger.info(TAG, "getStringTweak 从缓存中获取结果$cachedValue")
            return TweakValue(cachedValue, Reason.CONDITION_MATCH).stringTweak
        }
        val tweakValue = Tweaks.parseStringTweak(rawValue, defaultValue)
        // Only matched results are stored, so CONDITION_LACK or error outcomes are evaluated again
        // on the next call.
        if (tweakValue.reason == Reason.CONDITION_MATCH) {
            ConfigCenterManager.getInstanceOrThrow().repository.saveTweakCache(
                moduleCode,
                keyCode,
                ConfigCenterUtils.md5(rawValue),
                tweakValue.value
            )
        }
        ConfigLogger.info(TAG, "getStringTweak $keyCode  result $cachedValue")
        return tweakValue
    }

    /**
     * Resolution order: a missing key or an empty string gives defaultValue with CONDITION_LACK.
     * Next, state -1 gives false and state 2 gives true, before the whitelist is looked at. Then a
     * whitelist hit gives true. Then state 1 evaluates the condition. Any other state, e.g. 0,
     * gives false with UN_EXCEPT_ERROR.
     */
    private fun queryBooleanTweak(keyCode: String, defaultValue: Boolean): Tweak<Boolean> {
        val rawValue = accessor.getString(keyCode, null) ?: return BooleanTweak(defaultValue, Reason.CONDITION_LACK)
        if (rawValue.isEmpty()) {
            return object : Tweak<Boolean> {
                override val value: Boolean
                    get() = defaultValue
                override val reason: Reason
                    get() = Reason.CONDITION_LACK
            }
        }
        ConfigCenterUtils.recordDotLog("AbTweaksImpl.getBooleanTweak", keyCode)
        // JSONObject and toInt() throw on malformed JSON, on a missing state, or on a non-numeric
        // state such as "x". Nothing here catches these exceptions.
        val rawConfig = JSONObject(rawValue)
        val greyState = rawConfig.getString("state").toInt()
        if (FALSE_STATE == greyState) {
            return BooleanTweak(false, Reason.CONDITION_MATCH)
        }
        if (TRUE_STATE == greyState) {
            return BooleanTweak(true, Reason.CONDITION_MATCH)
        }
        // The whitelist is checked before CACHE_STATE, so a listed user gets true even when state
        // is 0 or any other unknown value.
        parseWhiteList(rawValue)?.let {
            return it
        }
        if (CACHE_STATE == greyState) {
            //先判断是否有缓存状态
            val cachedValue = ConfigCenterManager.getInstanceOrThrow().repository.getCachedResult(
                moduleCode,
                keyCode,
                rawValue
            )
            // A non-empty cached result skips the condition, so a condition that contains a random
            // draw is not redrawn while the cache keeps returning a value.
            if (!cachedValue.isNullOrEmpty()) {

                ConfigLogger.info("getBooleanTweak", "从缓存中获取${keyCode}的结果$cachedValue")
                return TweakValue(cachedValue, Reason.CONDITION_MATCH).booleanTweak
            }
            val booleanTweak =
                Tweaks.parseTweakValue(
                    rawConfig.getJSONObject("condition"),
                    defaultValue
                ).booleanTweak
            // Only matched outcomes are cached, with the value stored as the text "true" or
            // "false".
            if (booleanTweak.reason == Reason.CONDITION_MATCH) {
                ConfigCenterManager.getInstanceOrThrow().repository.saveTweakCache(
                    moduleCode,
                    keyCode,
                    ConfigCenterUtils.md5(rawValue), booleanTweak.value.toString()
                )
            }
            return booleanTweak
        }
        return BooleanTweak(false, Reason.UN_EXCEPT_ERROR)
    }

    /**
     * Parses the raw JSON again and returns true on the first entry equal to
     * ConfigCenterPlugin.getUserGuid(). An absent or empty whiteList, or no equal entry, returns
     * null so the caller goes on. A non-string entry makes the cast throw ClassCastException.
     */
    private fun parseWhiteList(rawValue: String): BooleanTweak? {
        val jsonObject = JSONObject(rawValue)
        val jsonArray = jsonObject.optJSONArray("whiteList")
        if (jsonArray != null) {
            val size = jsonArray.length()
            if (size > 0) {
                for (i in 0 until size) {
                    val guid = jsonArray.get(i) as String
                    if (guid == ConfigCenterPlugin.getUserGuid()) {
                        return BooleanTweak(true, Reason.CONDITION_MATCH)
                    }
                }
            }
        }
        return null
    }

    /**
     * Flags are keyed as "group:key"; e.g. module "home" with key "banner" gives "home:banner".
     */
    private fun hasIncrementalFlag(groupModuleCode: String, keyCode: String): Boolean {
        return readIncrementalFlag("$groupModuleCode:$keyCode")
    }

    private fun saveIncrementalValue(groupModuleCode: String, keyCode: String, value: Boolean) {
        return saveIncrementalFlag("$groupModuleCode:$keyCode", value)
    }

    /**
     * Reads and writes share one private SharedPreferences file, so flags survive process
     * restarts; a key that was never written reads as false.
     */
    private fun readIncrementalFlag(keyCode: String): Boolean {
        return context.getSharedPreferences(
            "config_center_ab_incremental_cache",
            Context.MODE_PRIVATE
        )
            .getBoolean(keyCode, false)
    }

    /**
     * apply() commits to disk asynchronously, but later reads through the same preferences see the
     * new value immediately.
     */
    private fun saveIncrementalFlag(keyCode: String, defaultValue: Boolean) {
        context.getSharedPreferences("config_center_ab_incremental_cache", Context.MODE_PRIVATE)
            .edit().putBoolean(keyCode, defaultValue).apply()
    }
}
