package com.cytavel.ads.base.http.request.impl

import com.cytavel.ads.base.http.request.info.AppInfo

/**
 * A request body that carries the app's name, version and package.
 */
interface AppInfoImpl {
    var app: AppInfo?
}
