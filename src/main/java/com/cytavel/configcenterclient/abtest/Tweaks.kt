/*
 * Resolves a JSON condition tree into a tweak value. Each node's propName selects a registered
 * condition matcher, which judges that node's value. A true match that has a son node recurses
 * into the son. A missing or unavailable matcher, or any reason other than CONDITION_MATCH, yields
 * the default value.
 */
package com.cytavel.configcenterclient.abtest

import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.configcenterclient.ConfigLogger
import org.json.JSONObject

class Tweaks {

  companion object {

    @JvmStatic
    fun parseStringTweak(message: String?, defaultValue: String): Tweak<String> {
      // Null or empty input skips parsing and returns the default with UN_EXCEPT_ERROR. Malformed
      // JSON or a missing condition key makes JSONObject throw instead.
      if (message.isNullOrEmpty()) {
        return StringTweak(defaultValue, Tweak.Reason.UN_EXCEPT_ERROR)
      }
      val jsonObject = JSONObject(message)
      val condition = jsonObject.getJSONObject("condition")
      val tweakValue = parseTweakValue(condition, defaultValue)
      // A Boolean result cannot become a string tweak, so only its reason is kept and the default
      // value is used.
      return if (tweakValue.isBoolean) {
        StringTweak(defaultValue, tweakValue.reason)
      } else tweakValue.stringTweak
    }


    @JvmStatic
    fun parseTweakValue(jsonObject: JSONObject, defaultValue: Any): TweakValue {
      val propName = jsonObject.getString("propName")
      val mustHasSon = jsonObject.has("son")
      val conditionMatcher = ConfigCenterManager.getInstanceOrThrow().getConditionMatcher(propName)
      if (conditionMatcher == null) {
        return TweakValue(defaultValue, Tweak.Reason.CONDITION_LACK)
      }
      if (!conditionMatcher.isAvailable()) {
        if (ConfigLogger.isDebug())
          ConfigLogger.debug("ConfigCenterManager", "实验条件 => $propName ,由于客户端缺少实验参数，直接返回默认值，条件内容 => ${jsonObject.get("value")}")
        return TweakValue(defaultValue, Tweak.Reason.CONDITION_LACK)
      }
      val any = jsonObject.get("value")
      val tweakValue = conditionMatcher.match(any)
      // A match with a false value, or with no son, is returned as it is.
      if (tweakValue.isConditionMatch) {
        // a nested condition is only evaluated when this one resolves to true
        if (mustHasSon && tweakValue.isTrue) {
          val json = jsonObject.getJSONObject("son")
          return parseTweakValue(json, defaultValue)
        }
      } else {
        // The default replaces the matcher's value but keeps the matcher's reason.
        tweakValue.value = defaultValue
      }
      return tweakValue

    }

  }

}
