/*
 * Callbacks receive the page's auth token on success or on failure.
 */
package com.cytavel.identityverify

interface IdentityVerifyListener {
    fun onSuccess(token: String?)
    fun onFail(token: String?)
}
