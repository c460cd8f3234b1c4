/*
 * Show and dismiss callbacks for an insert popup, with an open no-op base for selective
 * overriding.
 */
package com.cytavel.magiccube.loader.insert

interface IWKInsertDialogListener {
    fun onShowing()
    fun onDismiss(byUser: Boolean)

    open class WKInsertDialogListenerWrapper: IWKInsertDialogListener {
        override fun onShowing() {
        }

        override fun onDismiss(byUser: Boolean) {
        }

    }
}
