package com.cytavel.ads.base.http.request.impl

/**
 * A request body that carries the user's login token.
 */
interface TokenImpl {
    var token: String?
}
