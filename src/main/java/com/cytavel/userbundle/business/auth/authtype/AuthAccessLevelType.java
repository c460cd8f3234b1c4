/*
 * Declares one shared string constant, ACCESS_LEVEL, for code that implements or reads it.
 */
package com.cytavel.userbundle.business.auth.authtype;

public interface AuthAccessLevelType {

    String ACCESS_LEVEL = "101";

}
