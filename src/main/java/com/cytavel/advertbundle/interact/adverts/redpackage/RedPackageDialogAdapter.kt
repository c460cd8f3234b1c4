/*
 * Wraps a loaded OperationDialog so that advert callers can show it and follow it through the
 * generic dialog-adapter interfaces. show registers this adapter as the click and receive callback
 * of a NewRedPacketDialog, hooks dismissal, and then shows the dialog. The interactive and dialog
 * listeners are read only when events fire, so they must be set before those events happen, not
 * necessarily before show. Receive responses go to the interactive listener as a success or
 * failure result, and dismissal goes to the dialog listener.
 */
package com.cytavel.advertbundle.interact.adverts.redpackage

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytavel.advertbundle.interact.interfces.IAdvertDialogAdapter
import com.cytavel.advertbundle.interact.interfces.IOnAdvertResultAdapter
import com.cytavel.advertbundle.interact.interfces.IOnDialogInteractiveListener
import com.cytavel.advertbundle.interact.interfces.IOnDialogListener
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.NewRedPacketDialog

class RedPackageDialogAdapter(
    private val operationDialog: OperationDialog
) : IAdvertDialogAdapter, NewRedPacketDialog.FallRedPacketDialogClickListener,
    NewRedPacketDialog.ReceieveCallback {

    /**
     * Stays null until set, and events that arrive before then are skipped by the safe calls.
     */
    private var interactiveListener: IOnDialogInteractiveListener? = null
    private var dialogListener: IOnDialogListener? = null
    /**
     * Set to true by an item click or a successful receive, and never reset.
     */
    private var actionTaken = false

    // The caller hears of the dismissal when the dialog really goes away
    private fun onDismiss(di: DialogInterface) {
        dialogListener?.onDismiss()
    }

    override fun show(context: Context) {
        (operationDialog.dialog as? NewRedPacketDialog)?.run {
            setUserOperationListener(this@RedPackageDialogAdapter)
        }

        (operationDialog.dialog as? NewRedPacketDialog)?.run {
            setReceieveCallback(this@RedPackageDialogAdapter)
        }

        operationDialog.dialog?.setOnDismissListener { onDismiss(it) }

        // With a null dialog nothing is shown, and isShowing then returns false.
        operationDialog.dialog?.show()
    }

    override fun isShowing(): Boolean = operationDialog.dialog?.isShowing ?: false

    override fun setInteractiveListener(listener: IOnDialogInteractiveListener) {
        this.interactiveListener = listener
    }

    override fun setDialogListener(listener: IOnDialogListener) {
        this.dialogListener = listener
    }

    override fun onRefuse(refuseReceieve: Boolean) {

    }

    override fun onReceive(receieveSuccess: Boolean, jumpSuccess: Boolean?, jumpPath: String?) {
        // A failed receive leaves actionTaken unchanged.
        if (receieveSuccess) {
            actionTaken = true
        }
    }

    override fun onCloseDialog() {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        actionTaken = true
    }

    override fun onResponse(recieveSuccess: Boolean) {
        try {
            // The boolean is wrapped in a one-method result object, and any exception the listener
            // throws is printed and swallowed.
            interactiveListener?.onResult(object : IOnAdvertResultAdapter {
                override fun isSuccess(): Boolean {
                    return recieveSuccess
                }
            })
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
