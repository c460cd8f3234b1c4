/*
 * Reports whether the phone number suffix supplied by a subclass ends with the condition string,
 * giving the Boolean as a condition match. The matcher is available only when that suffix is
 * non-empty.
 */
package com.cytavel.configcenterclient.abtest

import com.cytavel.configcenterclient.ConfigLogger

abstract class UserPhoneNumberSuffixConditionMatcher : ConditionMatcher {
  override fun match(condition: Any): TweakValue {
    // A condition that is not a String throws ClassCastException.
    val expectedSuffix = condition as String
    val phoneNumberSuffix = phoneNumberSuffix
    val result: Boolean = phoneNumberSuffix?.endsWith(expectedSuffix) ?: false
    if (ConfigLogger.isDebug())
      ConfigLogger.info("ConfigCenterManager", "condition is => $condition \n UserPhoneNumberSuffixConditionMatcher 结果 ->$result")
    return TweakValue(result, Tweak.Reason.CONDITION_MATCH)
  }

  override fun isAvailable(): Boolean {
    return !phoneNumberSuffix.isNullOrEmpty()
  }

  override val conditionType: String
    get() = "phoneNumberMatch"

  abstract val phoneNumberSuffix: String?
}
