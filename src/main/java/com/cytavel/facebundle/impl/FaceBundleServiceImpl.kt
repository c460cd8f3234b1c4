/*
 * Implements the router face-bundle service by passing the open-page call to
 * FaceAuth.runAuthCallback.
 */
package com.cytavel.facebundle.impl

import com.cytavel.facebundle.FaceAuth
import com.cytavel.routerprotocol.service.facebundle.IFaceBundleService

class FaceBundleServiceImpl : IFaceBundleService {
    override fun openFaceAuthPageAfterInsert() {
       FaceAuth.runAuthCallback()
    }
}
