/*
 * Event object carrying the again flag and an optional finish code.
 */
package com.cytavel.middle.securitycenter.entity

class CertFinishEvent(var again: Boolean, var finishCode: String? = "")
