/*
 * Carries deposit status, description and link as nullable strings, empty by default.
 */
package com.cytavel.userbundle.business.wallet.homev2.model.entity

class DeopsitData {
    var depositStatus: String? = ""
    var depositDesc: String? = ""
    var url: String? = ""
}
