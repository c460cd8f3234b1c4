/*
 * Base for the update prompt dialog: subclasses supply the layout, view setup, argument parsing
 * and a download-finished hook, while this class sets the dialog style, a full-screen centered
 * window and back-key handling. In onCreate the host activity becomes the IDownload handle. The
 * root view is kept from onViewCreated, and each later lifecycle step is forwarded to the optional
 * listener, which is read from the global UI config when the fragment is constructed. Once the
 * arguments are parsed, a finish flag in them calls downFinish at once.
 */
package com.cytavel.versionupdate.view.base

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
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
 *  更新点击框基类
 */
abstract class BaseDialogFragment : DialogFragment() {
    //下载通知接口对象
    var mDownload: IDownload? = null
    //rootView对象
    private lateinit var mRootView : View
    //获取回调接口
    private val listener: IUILifecycleListener? = InitDataHolder.defaultUpdateUIConfig.updateDialogLifecycleListener

    //获取布局的ID
    abstract fun getLayoutId(): Int
    //初始化View
    abstract fun initView(view: View)
    //初始化数据
    abstract fun initData(bundle: Bundle?)
    //下载完成
    abstract fun downFinish(filePath: String)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after initView, so subclasses can fill views from the arguments, and before the
        // download check, so downFinish sees parsed data.
        initData(arguments)
        //检查下载状态
        checkDownloadStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppUpdate_Dialog)
        try {
            // A null activity leaves mDownload null; an activity that is not an IDownload fails
            // the cast, and the failure is rethrown as a ClassCastException.
            mDownload = activity as IDownload?
        } catch (e: Exception) {
            throw ClassCastException(activity.toString() + "must implement IDownload")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // onStart, onResume, onPause, onStop and onDestroyView read this view's context, which
        // works because they all run after onViewCreated.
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
        show(manager, "update_dialog")
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (android.os.Build.VERSION.SDK_INT > 16 && manager.isDestroyed) {
            return
        }
        try {
            super.show(manager, tag)
            // Forces the add to complete before show returns; a destroyed manager skips showing,
            // and any exception goes to the update error callback with code 3000.
            manager.executePendingTransactions()
        } catch (e: Exception) {
            UpdateUtils.onUpdateError(3000, e.message)
        }
    }

    private fun initDialog() {
        dialog?.setCanceledOnTouchOutside(false)
        // Reapplied on every onStart; returning true consumes every key, so Back reaches only the
        // activity's onBackPressed and never dismisses the dialog.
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
            attributes.height = metrics.heightPixels
            attributes.width = metrics.widthPixels
            window.attributes = attributes
        }
    }

    /**
     * 下载状态检查
     */
    private fun checkDownloadStatus() {
        val arguments = arguments
        if (arguments != null) {
            val downloadFinish = arguments.getString("key_update_download_finish")
            var apkPath = arguments.getString("key_update_download_file_path")
            apkPath = if (apkPath == null) "" else apkPath
            // Any non-empty finish value triggers downFinish; with the flag set and no path
            // stored, downFinish receives an empty string.
            if (!TextUtils.isEmpty(downloadFinish))
                downFinish(apkPath)
        }
    }
}
