/*
 * Reads the stored miaowa id from its shared-preferences file; it may be null.
 */
package com.cytavel.atlas.utils

import android.content.Context
import com.cytavel.publicbundle.sp.SPHandle

object PetBusinessUtil {
    fun getMiaowaId(context: Context): String? =
        SPHandle.getInstance(context, "sp_miaowa_shareinfo")
            .getString("key_miaowa_id")
}
