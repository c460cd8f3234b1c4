/*
 * Holds a condition result, which must be a Boolean or a String, together with the reason it was
 * reached, and turns it into typed tweaks. A String counts as true only when it equals "true".
 */
package com.cytavel.configcenterclient.abtest

class TweakValue(value: Any, val reason: Tweak.Reason) {
  var value: Any = value
  val isBoolean: Boolean
    get() = value is Boolean
  val isString: Boolean
    get() = value is String
  val isTrue: Boolean
    get() = isString && value == "true" || isBoolean && value as Boolean
  val booleanTweak: Tweak<Boolean>
    get() = if (value is Boolean) {
      BooleanTweak(value as Boolean, reason)
    } else if (value !is String) {
      BooleanTweak(true, reason)
    } else {
      BooleanTweak(value == "true", reason)
    }
  val stringTweak: Tweak<String>
    get() = StringTweak(value as String, reason)
  val isConditionMatch: Boolean get() = reason == Tweak.Reason.CONDITION_MATCH

  init {
    if (value !is Boolean && value !is String) {
      throw RuntimeException("TweakCache value must be type of Boolean or String")
    }
  }
}
