/*
 * Contract for an alert that reports validity and can be shown or dismissed.
 */
package com.hello.pet.support.alert

interface IPetAlert {

    fun isValid(): Boolean

    fun show()

    fun dismiss()
}
