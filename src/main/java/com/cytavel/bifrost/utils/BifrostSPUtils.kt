/*
 * Gives access to the app's private shared preferences file and the key names for its white-user
 * flags.
 */
package com.cytavel.bifrost.utils

import android.content.Context
import android.content.SharedPreferences

class BifrostSPUtils {
    companion object {
        const val MPAAS_WHITE_USER = "mpaas_white_user"
        const val MPAAS_WHITE_USER_SWITCH = "mpaas_white_user_switch"

        fun getSP(context: Context): SharedPreferences {
            return context.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE)
        }
    }
}
