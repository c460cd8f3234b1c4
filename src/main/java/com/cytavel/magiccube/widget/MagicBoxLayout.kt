package com.cytavel.magiccube.widget

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Toast
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.utils.UIUtils
import com.cytavel.magiccube.v2.MagicCard
import com.cytavel.magiccube.v2.OnLoadStateListener
import com.cytavel.magiccube.v2.click.ILoading
import com.cytavel.magiccube.v2.click.OnCardClickHandler
import com.cytavel.magiccube.v2.click.dialog.AlertDescriptor
import com.cytavel.magiccube.v2.click.net.OnCardHttpHandler
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.configs.MagicInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The view a host puts a card into: it loads the card's style (by url, or the host's preloaded
 * MagicInfo.metaData), binds the data to it and shows it. A click on a url of the card goes to the
 * host's block when it gave one, else to MagicInfo's click listener, else to the app's url
 * handler; a card's request runs with this view's loading and toasts.
 */
open class MagicBoxLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val card = MagicCard(this)
    private val coroutineSupport = CoroutineSupport()
    private val loading: ILoading = MagicBoxLoading(context)

    init {
        orientation = VERTICAL
    }

    /**
     * Loads the card and tells [listener] whether it is shown (onLoadSuccess) or why not
     * (onLoadFailed with a DSLParser.ErrorCode).
     */
    fun loadByUrl(
        url: String?,
        data: Map<String, Any?>?,
        magicInfo: MagicInfo?,
        listener: OnLoadStateListener?,
        openWebBlock: ((url: String) -> Unit)? = null,
    ) {
        val config = MagicConfig(url, null, magicInfo)
            .setClickListener(OnCardClickHandler(magicInfo, openWebBlock))
            .setLoading(loading)
            .setCoroutineSupport(coroutineSupport)
        config.setHttpListener(OnCardHttpHandler(coroutineSupport, loading, card).withConfig(config).also { handler ->
            magicInfo?.let { handler.withInfo(it) }
        })
        card.setLoadStateListener(object : OnLoadStateListener {
            override fun onLoadFailed(code: Int, msg: String?) {
                listener?.onLoadFailed(code, msg)
            }

            override fun onLoadSuccess() {
                listener?.onLoadSuccess()
            }
        })
        val metaData = magicInfo?.metaData
        if (metaData != null && metaData.url == url && magicInfo.reload.not()) {
            card.loadMetaData(metaData, config)
        } else {
            card.loadByUrl(url, data, config)
        }
    }

    /**
     * Loads the card and returns once it is shown (DSLParser.ErrorCode.SUCCESS) or has failed
     * (the failure's code).
     */
    suspend fun loadWithStyleUrl(
        url: String?,
        data: Map<String, Any?>?,
        magicInfo: MagicInfo? = null,
        openWebBlock: ((url: String) -> Unit)?,
    ): Int = suspendCancellableCoroutine { continuation ->
        loadByUrl(url, data, magicInfo, object : OnLoadStateListener {
            override fun onLoadFailed(code: Int, msg: String?) {
                if (continuation.isActive) continuation.resume(code)
            }

            override fun onLoadSuccess() {
                if (continuation.isActive) continuation.resume(DSLParser.ErrorCode.SUCCESS)
            }
        }, openWebBlock)
    }

    suspend fun loadWithStyleUrl(url: String?, data: Map<String, Any?>?, openWebBlock: ((url: String) -> Unit)?): Int =
        loadWithStyleUrl(url, data, null, openWebBlock)

    /** Stops the card's timers and requests and lets its views go. */
    fun release() {
        coroutineSupport.cancelChildren()
        card.destroy()
    }

    /** The loading indicator, toasts and alerts of cards shown in a MagicBoxLayout. */
    private class MagicBoxLoading(private val context: Context) : ILoading {
        private var dialog: ProgressDialog? = null

        /** The page the view is in: dialogs need one, so a card outside a page shows none. */
        private val page: Activity?
            get() = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
                .filterIsInstance<Activity>().firstOrNull()?.takeIf { UIUtils.isContextAlive(it) }

        override fun showLoading(msg: String?) {
            val page = page ?: return
            val shown = dialog ?: ProgressDialog(page).also { dialog = it }
            shown.setMessage(msg)
            shown.show()
        }

        override fun hideLoading() {
            dialog?.dismiss()
        }

        override fun showToast(msg: String?) {
            if (msg.isNullOrBlank()) return
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }

        override fun showAlert(descriptor: AlertDescriptor) {
            val page = page ?: return
            val buttons = descriptor.buttons.orEmpty()
            val builder = AlertDialog.Builder(page).setTitle(descriptor.title).setMessage(descriptor.content)
            buttons.getOrNull(0)?.let { button ->
                builder.setPositiveButton(button.text) { _, _ -> descriptor.buttonClickListener?.onButtonClick(0, button) }
            }
            buttons.getOrNull(1)?.let { button ->
                builder.setNegativeButton(button.text) { _, _ -> descriptor.buttonClickListener?.onButtonClick(1, button) }
            }
            builder.show()
        }
    }
}
