/*
 * Starts two routes in order: the home screen with its "bottomTab" extra set to "me", then the
 * member center.
 */
package com.cytavel.userbundle.business.vip.refactory

import android.content.Context
import android.os.Bundle
import com.cytavel.router.HelloRouter

object VipHelper {
    @JvmStatic
    fun openMemberCenterFromHome(context: Context) {
        val bundle = Bundle()
        bundle.putString("bottomTab","me")
        HelloRouter.createPathRequest(context, "/app/home").setExtras(bundle).start()
        HelloRouter.createPathRequest(context, "/member_center").start()
    }
}
