package com.cytavel.magiccube.v2.configs

/**
 * Entry of the card engine: the host sets it up once with a [MagicStarer] (location, click
 * handler, router, user manager) and the engine reads those services back through [instance].
 */
class MagicCube private constructor() {

    /**
     * The starter handed to [setup]; read only after setup has run.
     */
    lateinit var config: MagicStarer
        private set

    /**
     * Null until [setup] has run or when the host gave no location manager.
     */
    val locationManager: ILocationManager?
        get() = if (::config.isInitialized) config.locationManager else null

    /**
     * Before [setup] the engine uses the default user manager, as [MagicStarer.Builder.build] does.
     */
    val userManager: IUserManager?
        get() = if (::config.isInitialized) config.userManager else defaultUserManager

    private val defaultUserManager by lazy { UserManagerDefault() }

    companion object {

        @JvmField
        val instance = MagicCube()

        @JvmStatic
        fun getInstance(): MagicCube = instance

        /**
         * A later call replaces the services of an earlier one.
         */
        @JvmStatic
        fun setup(starter: MagicStarer) {
            instance.config = starter
        }
    }
}
