/*
 * Opens the member center screen by routing to its path through HelloRouter.
 */
package com.cytavel.userbundle.business.vip.refactory

import android.content.Context
import com.cytavel.router.HelloRouter

object VipAdapterUtils {
    @JvmStatic
    fun openMemberCenter(context: Context) {
        HelloRouter.openPath(context, "/member_center")
    }
}
