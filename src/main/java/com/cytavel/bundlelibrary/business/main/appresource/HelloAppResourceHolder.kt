/*
 * Holds a replaceable IAppResource, starting with DefaultAppResource until setAppResource swaps it
 * in.
 */
package com.cytavel.bundlelibrary.business.main.appresource

object HelloAppResourceHolder {
    private var appResource: IAppResource = DefaultAppResource()
    fun getAppResource(): IAppResource {
        return appResource
    }

    fun setAppResource(appResource: IAppResource) {
        this.appResource = appResource
    }
}
