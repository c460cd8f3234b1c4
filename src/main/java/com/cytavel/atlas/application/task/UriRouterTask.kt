package com.cytavel.atlas.application.task

import com.cytavel.atlas.business.scheme.SchemeVersionInterceptor
import com.cytavel.router.register.HelloRegisterConfig
import com.cytavel.router.register.HelloRouterRegister
import com.cytavel.router.register.RouterHost
import com.cytavel.startup.task.Task

/**
 * Registers the app router (WMRouter root handler over the generated route tables) for the app's
 * own scheme, with the deep-link and minimum-version interceptors in front of every route.
 */
class UriRouterTask(private val isRelease: Boolean, private val envTag: String) : Task() {

    override fun run() {
        val config = HelloRegisterConfig().apply {
            routerHost = object : RouterHost {
                override fun getScheme(): String = SCHEME

                override fun getHost(): String = HOST
            }
            interceptors = listOf(SchemeVersionInterceptor())
        }
        HelloRouterRegister.register(mContext, config)
    }

    override fun needWait() = true

    companion object {
        /** Links such as petapp://app.example/bifrost?... open inside the app. */
        const val SCHEME = "petapp"
        const val HOST = "app.example"
    }
}
