/*
 * Mutable data holder for a string tweak value and its reason.
 */
package com.cytavel.configcenterclient.abtest

import com.cytavel.configcenterclient.abtest.Tweak.Reason

data class StringTweak(override var value: String, override var reason: Reason) : Tweak<String>
