/*
 * Exposes only boolean tweaks by delegating to a private AbTweaksImpl built from the same context,
 * module code and accessor. It therefore shares that class's resolution rules and per-instance
 * in-memory cache.
 */
package com.cytavel.configcenterclient.abtest

import android.content.Context
import com.cytavel.configcenterclient.GreyTweaks
import com.cytavel.configcenterclient.ModuleConfigAccessor

class GreyTweaksImpl(
    context: Context,
    moduleCode: String,
    accessor: ModuleConfigAccessor
) : GreyTweaks {
    private val tweaks: AbTweaksImpl = AbTweaksImpl(context, moduleCode, accessor)

    override fun getBooleanTweak(keyCode: String, defaultValue: Boolean): Tweak<Boolean> {
        return tweaks.getBooleanTweak(keyCode, defaultValue)
    }
}
