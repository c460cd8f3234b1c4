/*
 * Implements IWKInsert by lazily creating one WKDialog for the layout and reusing it on later
 * shows. Each dismissal releases the layout and then notifies the dialog listener with a flag
 * saying whether the user closed it. close reports a programmatic dismissal.
 */
package com.cytavel.magiccube.loader.insert

import com.cytavel.magiccube.loader.WKLoaderParam
import com.cytavel.magiccube.utils.UIUtils
import com.cytavel.magiccube.widget.MagicBoxLayout

class WKInsertImpl(
    private val magicBoxLayout: MagicBoxLayout,
    private val params: WKLoaderParam
): IWKInsert {

    private var listener: IWKInsertDialogListener? = null
    private var dialog: WKDialog? = null
    private var dismissedByUser = false

    override fun show() {
        val context = magicBoxLayout.context
        if (!UIUtils.isContextAlive(context)) return
        // This is preset to true so that a dismissal not routed through dismiss, such as a back
        // press or an outside touch, is reported as user-initiated.
        dismissedByUser = true
        (dialog?:WKDialog.create(magicBoxLayout, params)).also {
            it.setOnShowListener { handleShowing() }
            it.setOnDismissListener { handleDismiss() }
            it.show()
            dialog = it
        }
    }

    private fun handleShowing() {
        listener?.onShowing()
    }

    private fun handleDismiss() {
        magicBoxLayout.release()
        listener?.onDismiss(dismissedByUser)
    }

    override fun setDialogListener(listener: IWKInsertDialogListener) {
        this.listener = listener
    }

    override fun dismiss(byUser: Boolean) {
        this.dismissedByUser = byUser
        dialog?.dismiss()
    }

    override fun isShowing(): Boolean = dialog?.isShowing == true

    override fun close() {
        dismiss(false)
    }
}
