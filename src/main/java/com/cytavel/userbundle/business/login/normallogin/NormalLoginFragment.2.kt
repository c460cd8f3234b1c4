package com.cytavel.userbundle.business.login.normallogin

/**
 * Request code used when starting the login screen for a result; the matching result handler must
 * compare against this same value.
 */
const val loginRequestCode = 11
