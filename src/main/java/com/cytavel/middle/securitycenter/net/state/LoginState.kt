/*
 * A non-empty stored user token counts as logged in; logout clears the stored login info.
 */
package com.cytavel.middle.securitycenter.net.state

import android.text.TextUtils
import com.cytavel.dbbundle.accessor.DBAccessor

fun isLoggedIn() = !TextUtils.isEmpty(DBAccessor.getInstance().userAccessor.token)

fun logout() = DBAccessor.getInstance().userAccessor.clearLoginInfo()
