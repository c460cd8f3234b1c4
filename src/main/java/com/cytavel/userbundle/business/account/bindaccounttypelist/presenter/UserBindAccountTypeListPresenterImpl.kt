/*
 * These caps apply to already-bound accounts, and a tap is refused once a count reaches its cap.
 */
package com.cytavel.userbundle.business.account.bindaccounttypelist.presenter

const val ALI_ACCOUNT_LIMIT = 1

const val BANK_ACCOUNT_LIMIT = 5
