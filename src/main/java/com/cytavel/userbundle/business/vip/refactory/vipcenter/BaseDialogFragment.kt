/*
 * Provides a base dialog fragment whose content view is a FrameLayout holding a subclass layout
 * chosen by resource id. Android drives the flow: onCreate applies the style, and onCreateDialog
 * sets the gravity, keyboard mode and dismiss listener on the window. onCreateView inflates the
 * layout, calls initView and then the presenter's onCreate, and onStart hands the dialog to
 * setupDialogConfig for sizing. The coroutine helper lives from view creation to view destruction,
 * while the presenter is released in onDestroy. setPresenter must be called before the view is
 * created, or the presenter's onCreate hook is skipped.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Set through setPresenter and cleared in onDestroy after its onDestroy has run.
     */
    private var _presenter: BasePresenter? = null
    /**
     * Recreated in each onCreateView and cancelled in onDestroyView, so work launched on it is
     * bound to the view's lifetime.
     */
    protected var coroutine: CoroutineSupport? = null
    var dialogListener: DialogInterface.OnDismissListener? = null

    /**
     * Built once per fragment instance on first access; requireContext throws if the fragment is
     * not attached at that moment.
     */
    protected val mRootView by lazy {
        FrameLayout(requireContext())
    }

    protected abstract val contentViewId: Int

    val style: Int
        get() = 0

    val gravity: Int
        get() = Gravity.CENTER

    protected abstract fun initView(rootView: View, savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme of 0 leaves the choice of theme to DialogFragment's default.
        setStyle(STYLE_NORMAL, style)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window errors are printed and swallowed so that a dialog is still returned.
        try {
            dialog.window?.setGravity(gravity)
            dialog.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
            // DialogFragment installs its own dismiss listener on the dialog afterwards, so the
            // caller's listener is also invoked from onDismiss.
            dialog.setOnDismissListener(dialogListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        coroutine = CoroutineSupport()
        // A non-positive id inflates nothing, and initView then receives the empty FrameLayout.
        if (contentViewId > 0) {
            val layout = try {
                // Inflating without a parent drops the layout's own root layout params; the view
                // gets the FrameLayout's default params when it is added.
                inflater.inflate(contentViewId, null)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            layout?.let {
                mRootView.addView(it)
            }
        }
        initView(mRootView, savedInstanceState)
        // Runs after initView so the presenter can rely on the views set up there.
        _presenter?.onCreate()
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        _presenter?.onDestroy()
        _presenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        coroutine?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after super.onStart has shown the dialog; the dialog may be null,
        // which subclasses must handle.
        setupDialogConfig(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.onDismiss(dialog)
    }

    fun setPresenter(presenter: BasePresenter) {
        _presenter = presenter
    }

    abstract fun setupDialogConfig(dialog: Dialog?)

    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        // Allowing state loss lets the dialog be added even after the host has saved its state,
        // where commit would throw; the addition may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}
