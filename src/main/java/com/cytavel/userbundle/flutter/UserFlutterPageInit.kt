/*
 * Provides a singleton object with an init entry point that takes no arguments.
 */
package com.cytavel.userbundle.flutter

object UserFlutterPageInit {
    fun init() {

    }
}
