/*
 * Callback that SdkinitCompleteImp invokes when its SDK readiness rule is met.
 */
package com.cytavel.sdkInitComplete

interface ISdkInitComplete {
    fun onComplete()
}
