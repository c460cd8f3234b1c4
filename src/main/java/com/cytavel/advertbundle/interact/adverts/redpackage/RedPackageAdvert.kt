/*
 * Loads a red-packet operation dialog for a non-blocking advert slot, with no timeout. load builds
 * the AdvertDialogHelper the same way as the blocking variant (businessInfo extras, fixed page,
 * priority 1) and starts the load. On success, showDialog wraps the dialog in a
 * RedPackageDialogAdapter and hands it to the listener. Context and listener are both held weakly,
 * so the ready dialog is dropped without notice if either has been collected or the context is no
 * longer alive. A failed load only reports the exposure and never notifies the listener.
 */
package com.cytavel.advertbundle.interact.adverts.redpackage

import android.content.Context
import android.os.Bundle
import com.cytavel.advertbundle.AdvActivityCenter
import com.cytavel.advertbundle.interact.AdvertParams
import com.cytavel.advertbundle.interact.adverts.IAdvert
import com.cytavel.advertbundle.interact.interfces.IOnAdvertListener
import com.cytavel.advertbundle.model.MsgContentModel
import com.cytavel.advertbundle.operationdialog.AdvertDialogHelper
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.ubt.UbtPage
import com.cytavel.advertbundle.utils.ContextUtils
import java.io.Serializable
import java.lang.ref.WeakReference

class RedPackageAdvert(
    context: Context,
    private val advertParams: AdvertParams,
    listener: IOnAdvertListener
) : IAdvert {

    private val contextRef: WeakReference<Context> = WeakReference(context)
    /**
     * If the caller keeps no other reference to the listener, it can be collected before the load
     * finishes, and the dialog is then never delivered.
     */
    private val listenerRef: WeakReference<IOnAdvertListener> = WeakReference(listener)

    private fun getContext() = contextRef.get()

    private fun getListener() = listenerRef.get()

    private fun showDialog(dialog: OperationDialog) {
        getContext()?.let { context ->
            getListener()?.run {
                // Liveness is checked again at delivery time, since the load may complete after
                // the context has gone away.
                if (!ContextUtils.isContextAlive(context)) {
                    return
                }

                try {
                    this.onAdvertReady(RedPackageDialogAdapter(dialog))
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }
        }
    }

    override fun load(model: MsgContentModel) {
        // A collected or dead context means no load is started and the listener hears nothing.
        val context = getContext() ?: return
        if (!ContextUtils.isContextAlive(context)) {
            return
        }
        val loadHelper = AdvertDialogHelper.Builder(context,model.dialogType).apply {
            advertParams.let {
                if (!it.params.isNullOrEmpty()) {
                    val args = Bundle()
                    args.putSerializable("businessInfo", (it.params as Serializable))
                    this.withExtras(args)
                }
            }
            this.withPage(UbtPage("app_home_new", "platform", ""))
        }.build()
        val loadCallback = object : LoadDialogCallBack {
            override fun onLoadSuccess(operationDialog: OperationDialog) {
                showDialog(operationDialog)
                // The exposure is reported on success even when showDialog dropped the dialog.
                AdvActivityCenter.reportFallingBagExpose(model, "")
            }

            override fun onLoadFailed(code: Int, msg: String?) {
                // A failure reports the exposure only; the listener is left without a ready or
                // error callback.
                AdvActivityCenter.reportFallingBagExpose(model, "")
            }
        }
        loadHelper.priority = 1
        loadHelper.msgContent = model
        loadHelper.loadDialogVariant(loadCallback)
    }
}
