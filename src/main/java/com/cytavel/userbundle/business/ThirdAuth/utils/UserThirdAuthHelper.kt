/*
 * Declares an empty helper class that has no members or behavior.
 */
package com.cytavel.userbundle.business.ThirdAuth.utils

class UserThirdAuthHelper {

}
