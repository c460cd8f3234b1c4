package com.cytavel.userbundle.business.login

import android.content.Context

/**
 * Runs onSuccess once the user is logged in, starting the login from this context when needed;
 * a failed, cancelled or logged-out attempt runs onLoginFailed instead.
 */
fun Context.actAfterLoginOrFail(onLoginFailed: () -> Unit, onSuccess: () -> Unit) =
    actAfterLogin(this, onLoginFailed, onSuccess)
