/*
 * Runs a PIN-code check for an AppCompatActivity, with onStop and onDestroy hooks named after
 * activity lifecycle callbacks.
 */
package com.cytavel.user.service.services.clip

import androidx.appcompat.app.AppCompatActivity

interface IPinCodeService {

    fun checkPinCode(activity: AppCompatActivity, isRestart: Boolean)
    fun onDestroy()
    fun onStop()
}
