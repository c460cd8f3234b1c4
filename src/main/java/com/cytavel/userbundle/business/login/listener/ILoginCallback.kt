/*
 * Tells a listener which LoginStrategy was picked and when login should run.
 */
package com.cytavel.userbundle.business.login.listener

import com.cytavel.userbundle.business.login.model.entity.LoginStrategy

interface ILoginCallback {
    fun onStrategySelected(strategy: LoginStrategy)
    fun onLogin()
}
