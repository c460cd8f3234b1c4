/*
 * Pairs a broadcast action string with an optional permission name.
 */
package com.cytavel.bundlelibrary.util.broadcastconfig

interface IBroadcastPermision  {
    val action: String
    val permission: String?
}
