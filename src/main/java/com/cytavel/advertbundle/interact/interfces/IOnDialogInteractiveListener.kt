/*
 * Receives the success result of a user's interaction with an advert dialog.
 */
package com.cytavel.advertbundle.interact.interfces

interface IOnDialogInteractiveListener {
    fun onResult(result: IOnAdvertResultAdapter)
}
