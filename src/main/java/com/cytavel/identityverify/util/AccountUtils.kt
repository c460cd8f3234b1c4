/*
 * Reads the user guid through DBAccessor, giving an empty string if any link is null.
 */
package com.cytavel.identityverify.util

import com.cytavel.dbbundle.accessor.DBAccessor

object AccountUtils {
    fun getUserId(): String {
        val dbAccess = DBAccessor.getInstance()
        var userId: String? = dbAccess?.userAccessor?.guid
        if(userId == null){
            userId = ""
        }
        return userId
    }
}
