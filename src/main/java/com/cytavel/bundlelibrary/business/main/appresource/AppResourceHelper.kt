/*
 * Exposes the app resource currently held by HelloAppResourceHolder.
 */
package com.cytavel.bundlelibrary.business.main.appresource

object AppResourceHelper {
    @JvmStatic
    fun getAppResource():IAppResource{
        return HelloAppResourceHolder.getAppResource()
    }
}
