/*
 * Handler for an alert action name with optional data, returning a Boolean.
 */
package com.hello.pet.support.alert

interface IPetAlertCallback {

    fun doAction(action: String, data: Map<String, Any>?): Boolean
}
