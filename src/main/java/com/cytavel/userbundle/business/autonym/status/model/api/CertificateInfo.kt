/*
 * One certificate-list entry: a nullable numeric value and display text, empty by default.
 */
package com.cytavel.userbundle.business.autonym.status.model.api

class CertificateInfo {
    var value: Int? = null
    var info: String = ""
}
