/*
 * Base for the download progress dialog: subclasses give the layout, view setup and argument
 * parsing, while this class sets the no-title style, a full-screen centered window and back-key
 * handling. The host activity becomes the IDownload handle in onCreate. The root view is kept from
 * onViewCreated, and later lifecycle steps are forwarded to the progress lifecycle listener from
 * the global UI config. That listener is read when the fragment is constructed, and a null
 * listener gets no calls.
 */
package com.cytavel.versionupdate.view.base

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.hello.pet.R
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.listener.IDownload
import com.cytavel.versionupdate.listener.IUILifecycleListener
import com.cytavel.versionupdate.utils.UpdateUtils

/**
 * 下载提示框基类
 */
abstract class BaseDownloadProgressFragment  : DialogFragment() {

    //下载接口对象
    var mDownload: IDownload? = null
    //rootView对象
    private lateinit var mRootView : View
    //获取回调接口
    private val listener: IUILifecycleListener? = InitDataHolder.defaultUpdateUIConfig.downloadProgressLifecycleListener

    //获取布局的ID
    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    abstract fun initData(bundle: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Called after initView in onViewCreated, so arguments can be written straight into the
        // views; no download-finished check follows here.
        initData(arguments)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppUpdate_Dialog)
        try {
            // A null activity leaves mDownload null; a host that is not an IDownload makes the
            // cast throw, and the failure is rethrown as a ClassCastException.
            mDownload = activity as IDownload?
        } catch (e: Exception) {
            throw ClassCastException(activity.toString() + "must implement IDownload")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Kept for the later lifecycle callbacks, which all run after onViewCreated and read its
        // context.
        this.mRootView = view
        listener?.onCreate(mRootView.context, mRootView, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener?.onDestroy(mRootView.context, mRootView, null)
    }

    override fun onResume() {
        super.onResume()
        listener?.onResume(mRootView.context, mRootView, null)
    }

    override fun onPause() {
        super.onPause()
        listener?.onPause(mRootView.context, mRootView, null)
    }

    override fun onStart() {
        super.onStart()
        initDialog()
        listener?.onStart(mRootView.context, mRootView, null)
    }

    override fun onStop() {
        super.onStop()
        listener?.onStop(mRootView.context, mRootView, null)
    }

    fun show(manager: FragmentManager) {
        show(manager, "download_progress_dialog")
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (Build.VERSION.SDK_INT > 16 && manager.isDestroyed) {
            return
        }
        try {
            super.show(manager, tag)
            // Attaches the dialog before show returns; failures are reported with code 3000, and a
            // destroyed manager means nothing is shown.
            manager.executePendingTransactions()
        } catch (e: Exception) {
            UpdateUtils.onUpdateError(3000, e.message)
        }

    }

    private fun initDialog() {
        dialog?.setCanceledOnTouchOutside(false)
        // Every key is consumed by returning true, so Back calls the activity's onBackPressed
        // rather than closing the dialog.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //拦截返回键事件，不让对话框消失
                activity?.onBackPressed()
            }
            true
        }
        val window = dialog?.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val attributes = window.attributes
            val metrics = window.context.resources.displayMetrics
            // Set on each onStart to the display's full pixel height and width.
            attributes.height = metrics.heightPixels
            attributes.width = metrics.widthPixels
            window.attributes = attributes
        }
    }

}
