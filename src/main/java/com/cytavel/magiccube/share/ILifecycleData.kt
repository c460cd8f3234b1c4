/*
 * Contract for objects tied to an activity that WKLifecycleCore releases when that activity goes
 * away.
 */
package com.cytavel.magiccube.share

interface ILifecycleData {
    fun release()
}
