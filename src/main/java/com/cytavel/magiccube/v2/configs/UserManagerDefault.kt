/*
 * Fallback user manager that treats the user as always logged in. gotoLogin reports success
 * immediately, the token comes from a new MagicRequest, and both id getters return "".
 */
package com.cytavel.magiccube.v2.configs

import com.cytavel.magiccube.v2.net.request.MagicRequest

class UserManagerDefault : IUserManager {

    override fun hasLogin(): Boolean {
        return true
    }

    override fun gotoLogin(callback: IUserManager.IOnLoginCallback) {
        callback.onLoginSuccess()
    }

    override fun getUserToken(): String {
        return MagicRequest().getToken()
    }

    override fun getUserGuid(): String {
        return ""
    }

    override fun getUserNewId(): String {
        return ""
    }

}
