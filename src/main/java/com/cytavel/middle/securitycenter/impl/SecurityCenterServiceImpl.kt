/*
 * Exposes the face-auth screen to other components. Both name getters return the same activity
 * class. The two open methods build the same intent and differ only in the auth_type extra, "1"
 * for auth and "2" for declare. Both return quietly when the context is null.
 */
package com.cytavel.middle.securitycenter.impl

import android.content.Context
import android.content.Intent
import com.cytavel.middle.securitycenter.activity.SCFaceAuthActivity
import com.cytavel.routerprotocol.service.securitycenter.ISecurityCenterService

/**
 *
 *  组件服务提供
 *
 * */
class SecurityCenterServiceImpl : ISecurityCenterService {
    override fun getSCFaceAuthActivityName(): String = SCFaceAuthActivity::class.java.name

    override fun getSCFaceDeclareActivity(): String = SCFaceAuthActivity::class.java.name

    override fun openSCFaceAuthActivity(
        context: Context?,
        authItems: Array<String>,
        url: String
    ) {
        // No activity is started without a context, and the caller gets no error.
        context ?: return
        val intent = Intent(context, SCFaceAuthActivity::class.java).apply {
            putExtra("auth_type", "1")
            putExtra("details_url", url)
            putExtra("authItems", authItems)
        }
        context.startActivity(intent)
    }

    override fun openSCFaceDeclareActivity(
        context: Context?,
        authItems: Array<String>,
        url: String
    ) {
        context ?: return
        // The extras are the same as in openSCFaceAuthActivity except auth_type, so the activity
        // has to branch on that value.
        val intent = Intent(context, SCFaceAuthActivity::class.java).apply {
            putExtra("auth_type", "2")
            putExtra("details_url", url)
            putExtra("authItems", authItems)
        }

        context.startActivity(intent)
    }
}
