/*
 * Holds the optional integration hooks for location, global clicks, user and routing. They are
 * collected through a chained Builder and copied in once when build() creates the instance, which
 * is the only way to create one because the constructor is private.
 */
package com.cytavel.magiccube.v2.configs

import android.content.Context

class MagicStarer private constructor(
    val context: Context,
    builder: Builder
) {

    /**
     * These are var, so a hook can be swapped after build; the builder's values are read only
     * once, at construction.
     */
    var locationManager: ILocationManager? = builder.locationManager
    var clickHandler: IGlobalClickHandler? = builder.clickHandler
    var userManager: IUserManager? = builder.userManager
    var router: IRouter? = builder.router

    class Builder {

        var locationManager: ILocationManager? = null
        var clickHandler: IGlobalClickHandler? = null
        var userManager: IUserManager? = null
        var router: IRouter? = null

        fun withRouter(router: IRouter): Builder {
            this.router = router

            return this
        }

        fun withLocationManager(locationManager: ILocationManager): Builder {
            this.locationManager = locationManager

            return this
        }

        fun withUserManager(userManager: IUserManager): Builder {
            this.userManager = userManager

            return this
        }

        fun withClickHandler(clickHandler: IGlobalClickHandler): Builder {
            this.clickHandler = clickHandler

            return this
        }

        /**
         * A missing user manager is replaced with UserManagerDefault, so a freshly built instance
         * always has one. The application context is stored instead of the passed context, so an
         * Activity passed here is not kept alive.
         */
        fun build(context: Context): MagicStarer {
            if (this.userManager == null)
                this.userManager = UserManagerDefault()

            return MagicStarer(context.applicationContext, this)
        }

    }

}
