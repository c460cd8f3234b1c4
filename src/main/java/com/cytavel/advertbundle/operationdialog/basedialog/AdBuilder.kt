/*
 * Holds the context and an optional listener for subclasses that create an ActionBaseDialog; the
 * setter returns the builder for chaining.
 */
package com.cytavel.advertbundle.operationdialog.basedialog

import android.content.Context

abstract class AdBuilder(var context: Context) {
    var adDialogChangedListener: AdDialogChangedListener? = null

    abstract fun create(): ActionBaseDialog

    fun setDialogChangedListener(listenerAd: AdDialogChangedListener?): AdBuilder {
        adDialogChangedListener = listenerAd
        return this
    }
}
