/*
 * Loads a red-packet operation dialog for a blocking advert slot and races it against an optional
 * timeout on the main thread. loadDelayed builds an AdvertDialogHelper with the advert params as
 * "businessInfo" extras and a fixed page, and starts the load. It then either posts a timeout or
 * reports the success result code through onError at once. If the load succeeds before the timeout
 * fires, showDialog passes the listener a RedPackageDialogAdapter; after the timeout, the dialog
 * is dropped. The delayElapsed flag and the handler are shared by these paths, and cancelDelay
 * resets both before each load and on failure.
 */
package com.cytavel.advertbundle.interact.adverts.redpackage

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.cytavel.advertbundle.AdvActivityCenter
import com.cytavel.advertbundle.interact.AdvertParams
import com.cytavel.advertbundle.interact.adverts.IBlockAdvert
import com.cytavel.advertbundle.interact.interfces.IOnAdvertListener
import com.cytavel.advertbundle.model.MsgContentModel
import com.cytavel.advertbundle.operationdialog.AdvertDialogHelper
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.ubt.UbtPage
import com.cytavel.advertbundle.utils.ContextUtils
import java.io.Serializable
import java.lang.ref.WeakReference

class BlockRedPackageAdvert(
    context: Context,
    private val advertParams: AdvertParams,
    private val listener: IOnAdvertListener
) : IBlockAdvert {

    private val contextRef: WeakReference<Context> = WeakReference(context)
    private val listenerRef: WeakReference<IOnAdvertListener> = WeakReference(listener)
    /**
     * Bound to the main looper, so the timeout callback runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set only by the posted timeout and cleared only by cancelDelay; while it is true, a
     * successful load is not shown.
     */
    private var delayElapsed = false

    private fun getContext(): Context? = contextRef.get()

    private fun cancelDelay(){
        delayElapsed = false
        // A null token removes every pending post on this handler, which here means any scheduled
        // timeout.
        handler.removeCallbacksAndMessages(null)
    }

    private fun showDialog(dialog: OperationDialog) {
        getContext()?.run {
            if (!ContextUtils.isContextAlive(this)) {
                return
            }

            if (delayElapsed) {  //超时后不再展示红包弹窗
                cancelDelay()
                return
            }

            try {
                // Exceptions from the listener are printed and swallowed, so they do not reach the
                // dialog loader's callback.
                listener.onAdvertReady(RedPackageDialogAdapter(dialog))
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * The flag is set even when the context is gone, so a late successful load is still
     * suppressed.
     */
    private fun onDelayElapsed() {
        delayElapsed = true
        if (!ContextUtils.isContextAlive(getContext())) {
            return
        }
        // The timeout is reported with the success result code and an empty message, the same as
        // the zero-delay path.
        listener.onError(AdvActivityCenter.getResultSuccess(), "")
    }

    override fun load(model: MsgContentModel) {
        loadDelayed(model, 0L)
    }

    override fun loadDelayed(model: MsgContentModel, delay: Long) {
        val context = getContext() ?: return
        if (!ContextUtils.isContextAlive(context)) {
            return
        }

        // Clearing first keeps an earlier call's timeout from firing during this load, and a stale
        // flag from hiding this dialog.
        cancelDelay()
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
                // The exposure is reported even when showDialog dropped the dialog because of
                // timeout or a dead context.
                AdvActivityCenter.reportFallingBagExpose(model, "")
            }

            override fun onLoadFailed(code: Int, msg: String?) {
                // Cancelling here means the caller gets only the failure result, never a later
                // timeout result as well.
                cancelDelay()
                if (!ContextUtils.isContextAlive(getContext())) {
                    return
                }

                listener.onError(AdvActivityCenter.getResultFailed(), "")
                AdvActivityCenter.reportFallingBagExpose(model, "")
            }
        }
        loadHelper.priority = 1
        loadHelper.msgContent = model
        loadHelper.loadDialogVariant(loadCallback)

        // Example: with delay 3000, a load that succeeds at 2 s is shown, and one at 4 s is
        // dropped. With delay 0 or less, success is reported now, no timeout is set, and the
        // dialog is shown whenever it loads.
        if (delay > 0L) {
            handler.postDelayed({ onDelayElapsed() }, delay)
        } else {
            listener.onError(AdvActivityCenter.getResultSuccess(), "")
        }
    }
}
