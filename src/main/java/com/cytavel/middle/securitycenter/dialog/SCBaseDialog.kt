package com.cytavel.middle.securitycenter.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport

/**
 * Base of the safety-centre dialogs: the content view comes from getLayoutId, cancelling by back
 * or an outside tap follows isDialogCancelable, and a full-screen dialog fills the window.
 */
abstract class SCBaseDialog : DialogFragment() {

    private var onDismissListener: (() -> Unit)? = null
    private var refreshEnabled = true
    private val dialogCoroutine = lazy { CoroutineSupport() }

    abstract fun getLayoutId(): Int

    /**
     * Called once the content view is inflated and set as the fragment's view, in onViewCreated.
     */
    abstract fun onInitViews()

    open fun isDialogCancelable(): Boolean = false

    open fun isFullScreen(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = isDialogCancelable()
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitViews()
    }

    override fun onStart() {
        super.onStart()
        if (isFullScreen()) {
            applyDialogSize()
        }
    }

    /**
     * Full-screen dialogs take the whole window; the others the window's width and their
     * content's height.
     */
    fun applyDialogSize() {
        val window = dialog?.window ?: return
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            if (isFullScreen()) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Whether refreshData sets the content's views up again.
     */
    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    fun refreshData() {
        if (refreshEnabled) {
            onInitViews()
        }
    }

    /**
     * The dialog's own scope; its jobs end when the dialog is destroyed.
     */
    fun getCoroutineSupport(): CoroutineSupport = dialogCoroutine.value

    override fun onDestroy() {
        super.onDestroy()
        if (dialogCoroutine.isInitialized()) {
            dialogCoroutine.value.cancel()
        }
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }
}
