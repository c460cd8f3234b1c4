/*
 * Wraps an SDK dialog behind IAdvertDialogAdapter. Callers show the dialog and register listeners,
 * and the advert that created the adapter pushes interaction and dismiss results through the
 * notify methods. Each listener slot holds one listener, and setting it again replaces the
 * previous one; with no listener set, notifications do nothing.
 */
package com.cytavel.advertbundle.interact.adverts.ads

import android.app.Dialog
import android.content.Context
import com.cytavel.ads.adapters.IAdsResponseAdapter
import com.cytavel.advertbundle.interact.interfces.IAdvertDialogAdapter
import com.cytavel.advertbundle.interact.interfces.IDialogDismissResultAdapter
import com.cytavel.advertbundle.interact.interfces.IOnAdvertResultAdapter
import com.cytavel.advertbundle.interact.interfces.IOnDialogInteractiveListener
import com.cytavel.advertbundle.interact.interfces.IOnDialogListener

class AdsDialogAdapter(private val dialog: Dialog) : IAdvertDialogAdapter {

    private var dialogListener: IOnDialogListener? = null
    private var interactiveListener: IOnDialogInteractiveListener? = null

    /**
     * The context argument is not used; the wrapped dialog shows itself.
     */
    override fun show(context: Context) {
        dialog.show()
    }

    fun notifyInteractiveResult(responseAdapter: IAdsResponseAdapter) {
        try {
            // The SDK response is wrapped so listeners see only its success flag; a throw from the
            // listener is caught and printed.
            interactiveListener?.onResult(object : IOnAdvertResultAdapter {
                override fun isSuccess() = responseAdapter.isSuccess
            })
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    fun notifyDismissResult(dialogResultAdapter: IDialogDismissResultAdapter) {
        // onDismiss is sent before the detailed dismiss result, and neither call is guarded
        // against a throwing listener.
        dialogListener?.onDismiss()
        dialogListener?.onDismissResult(dialogResultAdapter)
    }
    
    override fun setInteractiveListener(listener: IOnDialogInteractiveListener) {
        interactiveListener = listener
    }

    override fun setDialogListener(listener: IOnDialogListener) {
        dialogListener = listener
    }

    override fun isShowing() = dialog.isShowing
}
