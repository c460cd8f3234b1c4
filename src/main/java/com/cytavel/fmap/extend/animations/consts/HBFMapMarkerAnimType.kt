/*
 * Holds the type key that the default marker animation returns from getAnimationType.
 */
package com.cytavel.fmap.extend.animations.consts

object HBFMapMarkerAnimType {
    const val F_MAP_ANIM_DEFAULT_TYPE = "fmap_marker_anim_default"
}
