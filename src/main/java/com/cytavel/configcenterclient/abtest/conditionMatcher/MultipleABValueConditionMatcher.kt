/*
 * Picks one of up to four string values, A, B, C or D, at random. A, B and C are weighted by their
 * percent fractions and D takes whatever is left. The matcher is always available and always
 * reports a condition match.
 */
package com.cytavel.configcenterclient.abtest.conditionMatcher

import com.cytavel.configcenterclient.abtest.ConditionMatcher
import com.cytavel.configcenterclient.abtest.Tweak
import com.cytavel.configcenterclient.abtest.TweakValue
import kotlin.random.Random
import org.json.JSONObject

class MultipleABValueConditionMatcher : ConditionMatcher {


  override fun match(condition: Any): TweakValue {
    val json = condition as JSONObject
    val jsonObjectA = json.optJSONObject("A")
    val jsonObjectB = json.optJSONObject("B")
    val jsonObjectC = json.optJSONObject("C")
    val jsonObjectD = json.optJSONObject("D")
    // A missing bucket counts as 0.0.
    val a = jsonObjectA?.optDouble("percent") ?: 0.0
    val b = jsonObjectB?.optDouble("percent") ?: 0.0
    val c = jsonObjectC?.optDouble("percent") ?: 0.0
    // The random number lies in [0,1), so percents act as fractions. For example, with A 0.2, B
    // 0.3 and C 0.1, a draw of 0.25 picks B, 0.55 picks C and 0.7 picks D.
    val random = Random.nextFloat().toDouble()
    // cumulative percent buckets A, B, C; the remainder falls to D
    when {
      random < a -> {
        // A bucket without a value yields an empty string from optString.
        val aValue = jsonObjectA?.optString("value") ?: ""
        return TweakValue(aValue, Tweak.Reason.CONDITION_MATCH)
      }
      random < a + b -> {
        val bValue = jsonObjectB?.optString("value") ?: ""
        return TweakValue(bValue, Tweak.Reason.CONDITION_MATCH)
      }
      random < a + b + c -> {
        val cValue = jsonObjectC?.optString("value") ?: ""
        return TweakValue(cValue, Tweak.Reason.CONDITION_MATCH)
      }
      else -> {
        val dValue = jsonObjectD?.optString("value") ?: ""
        return TweakValue(dValue, Tweak.Reason.CONDITION_MATCH)
      }
    }
  }


  override fun isAvailable(): Boolean {
    return true
  }

  override val conditionType: String
    get() = "multipleABValue"
}
