package com.hello.pet.support.opengl

import androidx.annotation.RawRes
import com.hello.pet.support.config.PetBaseConfig

/**
 * Reads raw resources (shader sources) as text with the pet module's application context.
 */
object ResReadUtils {

    @JvmStatic
    fun readRaw(@RawRes resId: Int): String {
        val context = PetBaseConfig.appContext ?: return ""
        return context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
    }
}
