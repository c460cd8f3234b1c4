/*
 * Holds the single key string naming an authorization result.
 */
package com.cytavel.middle.securitycenter

object ResultKey {
    const val resultAuthKey = "resultAuth"
}
