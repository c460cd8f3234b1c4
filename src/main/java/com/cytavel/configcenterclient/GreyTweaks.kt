/*
 * Declares a lookup of boolean Tweak values by key, with a default.
 */
package com.cytavel.configcenterclient

import com.cytavel.configcenterclient.abtest.Tweak

interface GreyTweaks {

    fun getBooleanTweak(key: String , defaultValue: Boolean) : Tweak<Boolean>

}
