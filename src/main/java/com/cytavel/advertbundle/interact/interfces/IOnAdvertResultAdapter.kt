/*
 * Reports whether an advert interaction succeeded; it is passed to the dialog's interactive
 * listener.
 */
package com.cytavel.advertbundle.interact.interfces

interface IOnAdvertResultAdapter {
    fun isSuccess(): Boolean
}
