package com.cytavel.userbundle.business.vip.refactory.vipcenter.utils

import android.content.Context
import android.net.Uri
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.router.HelloRouter

/**
 * Opens the links of the member centre: web addresses in the app's web container, any other
 * address (an app route such as a task's action) through the router.
 */
object RouterWebHelper {

    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        val scheme = Uri.parse(url).scheme?.lowercase()
        if (scheme == "http" || scheme == "https") {
            WebStarter.with(context).setUrl(url).start()
        } else {
            HelloRouter.open(context, url)
        }
    }

    /** Runs a task's action address; it may name a web page or an app page. */
    fun action(context: Context, url: String?) {
        openUrl(context, url)
    }
}
