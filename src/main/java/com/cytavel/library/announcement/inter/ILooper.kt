/*
 * Contract for an object driven by repeated tick calls.
 */
package com.cytavel.library.announcement.inter

interface ILooper {
    fun tick()
}
