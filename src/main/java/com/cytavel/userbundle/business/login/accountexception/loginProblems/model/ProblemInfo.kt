/*
 * Holds one login-problem entry's text and target url.
 */
package com.cytavel.userbundle.business.login.accountexception.loginProblems.model

class ProblemInfo {
    lateinit var problem: String
    lateinit var desc: String
    lateinit var url: String
}
