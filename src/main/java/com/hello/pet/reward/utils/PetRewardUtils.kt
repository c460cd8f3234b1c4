/*
 * Reads the stored miaowa id from a named shared preferences file and returns an empty string
 * whenever none can be read.
 */
package com.hello.pet.reward.utils

import android.content.Context
import com.cytavel.publicbundle.sp.SPHandle

class PetRewardUtils {
    companion object {

        private const val miaowaIdKey = "key_miaowa_id"
        private val shareInfoSpName = "sp_miaowa_shareinfo"

        /**
         * 获取喵娃ID
         */
        fun getMiaowaId(context: Context?): String {
            // No context means no preferences to open.
            if (null == context) return ""

            val shareInfoSp = SPHandle.getInstance(context, shareInfoSpName)
            // A null result from getString is turned into "".
            return shareInfoSp.getString(miaowaIdKey) ?: ""
        }
    }
}
