/*
 * Request body carrying an optional device hash, tagged with the action value retrieve.public.key.
 */
package com.cytavel.securitykit.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("retrieve.public.key")
class GetSecurityPublicKeyAction(): BaseApiModel(){

    constructor(deviceHash:String?) : this() {
        this.deviceHash = deviceHash
    }

    var deviceHash:String?=null

}
