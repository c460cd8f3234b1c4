/*
 * Router service contract for the security center. It exposes face-auth and face-declare activity
 * names, and opens those activities with auth items and a URL. The key is the name used for
 * lookup.
 */
package com.cytavel.routerprotocol.service.securitycenter

import android.content.Context

interface ISecurityCenterService {

    companion object {
        const val key = "ISecurityCenterServiceKey"
    }

    fun getSCFaceAuthActivityName(): String?

    fun openSCFaceAuthActivity(context: Context?, authItems: Array<String>, url: String)

    fun getSCFaceDeclareActivity(): String?

    fun openSCFaceDeclareActivity(context: Context?, authItems: Array<String>, url: String)


}
