/*
 * Receives message changes as an ordinary count plus a customer boolean.
 */
package com.cytavel.user.service.services.message

interface IMessageChangeObserver {
    fun onMessageChanged(ordinaryCount: Int, customerCount: Boolean)
}
