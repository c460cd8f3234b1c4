package com.cytavel.ads.base.http.request.impl

/**
 * A request body that carries the gateway action, from the request class's @ActionValue.
 */
interface ActionImpl {
    var action: String?
}
