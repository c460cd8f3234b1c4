package com.hello.pet.support.config

import android.content.Context

/**
 * Process-wide settings of the pet module, set at start-up (PetAlertPreload, PortalActivity)
 * and by the tabs as the user moves through them.
 */
object PetBaseConfig {

    /** Application context, set when the pet module is initialised. */
    @JvmField
    var appContext: Context? = null

    /** Debug switches (dev tools, test environments) are on. */
    @JvmField
    var debugEnabled: Boolean = false

    /**
     * The bottom-dot count that stands for "followed users posted in the pet circle" rather
     * than a number of unread messages; no real count is negative.
     */
    @JvmField
    var circleUpdateCount: Int = -1

    /** The pet-circle tab is showing the follow-update bubble. */
    @JvmField
    var circleFollowHasUpdate: Boolean = false

    /** The pet-circle tab has been opened, so it may ask for the location. */
    @JvmField
    var locationEnabled: Boolean = false

    /** Click tracking of the pet-circle tab is on. */
    @JvmField
    var searchEnabled: Boolean = false
}
