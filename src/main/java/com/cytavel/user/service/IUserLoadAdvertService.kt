/*
 * Declares a hook to run after adverts load and a method that accepts Runnable tasks into a queue.
 */
package com.cytavel.user.service

interface IUserLoadAdvertService {
    fun afterLoadAdvert()

    fun addQueue(runnable:Runnable)
}
