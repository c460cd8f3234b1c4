/*
 * Returns the TrackComponent held by HelloHotFix.config, so that config must be set up first.
 */
package com.cytavel.hotfix.track

import com.cytavel.hotfix.core.HelloHotFix

fun getTrackComponent(): TrackComponent {
    return HelloHotFix.config.trackComponent
}
