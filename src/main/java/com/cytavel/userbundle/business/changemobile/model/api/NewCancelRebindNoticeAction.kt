/*
 * Request model for the "user.account.newCancelRebindNotice" action. It holds mobile, code,
 * encryptUid and needRebindMobile, which is typed as a String, all null by default.
 */
package com.cytavel.userbundle.business.changemobile.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.newCancelRebindNotice")
class NewCancelRebindNoticeAction(
        var mobile: String? = null,
        val code: String? = null,
        val encryptUid: String? = null,
        val needRebindMobile: String? = null
) : BaseApiModel() {
}
