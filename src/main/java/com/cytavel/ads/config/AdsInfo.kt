/*
 * Holds the system code bound into an ads configuration.
 */
package com.cytavel.ads.config

class AdsInfo {
    var systemCode: String? = null
}
