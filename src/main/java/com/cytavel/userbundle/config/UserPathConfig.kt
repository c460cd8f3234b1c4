/*
 * Collects route path constants. The delete-account routes nest under USER_LIST_PATH, for example
 * "/user_list/delete_account_rule".
 */
package com.cytavel.userbundle.config

object UserPathConfig {

    const val USER_LIST_PATH = "/user_list"

    const val DELETE_ACCOUNT_SELECT_PATH = "$USER_LIST_PATH/delete_account_select"

    const val DELETE_ACCOUNT_RULE_PATH = "$USER_LIST_PATH/delete_account_rule"

    const val CERTIFICATE_RESULT_PATH = "/user_bundle/business/certificate_result"
}
