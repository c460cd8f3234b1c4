/*
 * Provides the default launcher drawable as the app icon.
 */
package com.cytavel.bundlelibrary.business.main.appresource

import com.hello.pet.R

class DefaultAppResource : IAppResource {
    override fun getIconRes(): Int {
        return R.drawable.default_launcher
    }
}
