package com.cytavel.magiccube.v2.configs

import com.cytavel.magiccube.StyleManager
import com.cytavel.magiccube.parser.DSLParser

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
         * A later call replaces the services of an earlier one. Card urls that no card listener
         * takes go to the starter's click handler.
         */
        @JvmStatic
        fun setup(starter: MagicStarer) {
            instance.config = starter
            StyleManager.init(starter.context)
            DSLParser.handleUrl = { url -> starter.clickHandler?.onCardClick(url) }
        }

        /**
         * Downloads the styles of the urls ahead, so cards of those styles show without waiting
         * for the network.
         */
        @JvmStatic
        fun preload(urls: List<String>) {
            StyleManager.preload(urls)
        }
    }
}
