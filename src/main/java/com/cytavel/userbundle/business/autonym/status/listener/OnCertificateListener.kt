/*
 * Callback the presenter invokes after a certificate-type change request succeeds.
 */
package com.cytavel.userbundle.business.autonym.status.listener

interface OnCertificateListener {

    fun onSuccess()
}
