/*
 * Outcomes of a security-password check: three error kinds or SUCCESS.
 */
package com.cytavel.userbundle.business.securitypsw.model.entity

enum class SecurityPSWMatchStatus {
    LENGTH_ERROR,
    CONTENT_ERROR,
    NUM_LETTERS_ERROR,
    SUCCESS
}
