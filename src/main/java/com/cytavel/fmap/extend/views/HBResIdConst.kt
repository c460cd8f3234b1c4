/*
 * Holds the string keys that identify each custom marker and info-window view. Every view class
 * below returns one of these keys from getResId, and each key has its own distinct value.
 */
package com.cytavel.fmap.extend.views

object HBResIdConst {
    const val RED_PARK_MARKER_RES = "red_park_marker_res"
    const val RED_PARK_SELECT_MARKER_RES = "red_park_select_marker_res"
    const val RED_PARK_UNSELECT_MARKER_RES = "red_park_unselect_marker_res"
    const val CONFIRM_UNLOCK_BIKE_MARKER_RES = "confirm_unlock_bike_marker_res"
    const val RIDE_MAP_DEFAULT_INFO_WINDOW_RES = "ride_map_default_info_window"
    const val HOME_MAP_BLIND_INFO_WINDOW_RES = "home_map_blind_info_window"
    const val RIDING_USER_POS_RES = "riding_user_pos_res"
    const val HB_RIDE_DEBUG = "hb_ride_debug"
}
