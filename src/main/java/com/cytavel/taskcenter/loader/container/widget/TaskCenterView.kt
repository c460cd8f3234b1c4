/*
 * A frame layout that shows one task's media. load fetches a TaskResult through a container loader
 * created on first use, and bindResult turns that result into a media view, loads it in a
 * coroutine and swaps it in as the only child. The view is shown when the media load returns 0 and
 * hidden on any loader or media failure. Exposure events are reported through the result's
 * adapter. If the view detaches while a media load is active, the job is cancelled and bindResult
 * runs again with the stored result on the next attach.
 */
package com.cytavel.taskcenter.loader.container.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.easy.expose.ExposureFrameLayout
import com.cytavel.easy.expose.IExposureCallback
import com.cytavel.support.kotlin.extensions.setVisible
import com.cytavel.taskcenter.TaskCenter
import com.cytavel.taskcenter.TaskParams
import com.cytavel.taskcenter.ext.Setting
import com.cytavel.taskcenter.ext.removeFromParent
import com.cytavel.taskcenter.loader.container.IContainerTaskLoader
import com.cytavel.taskcenter.loader.container.listener.IContainerLoaderListener
import com.cytavel.taskcenter.loader.container.listener.IOnContainerListener
import com.cytavel.taskcenter.loader.listener.TaskResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TaskCenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposureFrameLayout(context, attrs, defStyleAttr) {

    private var taskResult: TaskResult? = null

    private val support = CoroutineSupport()

    private var mediaJob: Job? = null

    private var restartOnAttach = false

    private var loader: IContainerTaskLoader? = null

    /**
     * Width matches the parent, height wraps content, centred horizontally; every media view is
     * added with these params.
     */
    private val lp = FrameLayout.LayoutParams(-1, -2)
        .apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }

    private var mOnContainerListener: IOnContainerListener? = null

    /**
     * Must run on the main thread. On a repeat call the first TaskResult object is kept and only
     * its adapter is replaced, so createMedia below always runs on that stored object.
     */
    fun bindResult(taskResult: TaskResult, listener: IOnContainerListener? = null) {
        Setting.assertMainThread()
        setExposureCallback(ExposureCallbackImpl(taskResult))
        mOnContainerListener = listener
        if (this.taskResult != null) {
            this.taskResult!!.updateAdapter(taskResult.adapter)
        } else {
            this.taskResult = taskResult
        }
        // When no media can be created nothing else happens: no job starts and the listener is not
        // called.
        val media = this.taskResult!!.createMedia(context) ?: return
        val mediaView = media.getMediaView()
        mediaJob = support.launch {

            val intValue = media.loadMediaSuspend()
            // Re-add only when the media view is not already the sole child. removeFromParent
            // comes first because Android's addView throws for a view that still has a parent.
            if (childCount != 1 || mediaView != getChildAt(0)) {
                removeAllViews()
                mediaView.removeFromParent()
                addView(mediaView, lp)
            }

            // Any non-zero value counts as failure; the -102 error goes to the adapter of the
            // argument passed to this call, which the parameter name shadows here.
            if (intValue == 0) {
                handleSuccess()
                mOnContainerListener?.onSuccess()
            } else {
                taskResult.adapter.reportError(-102, "dsl load failed")
                mOnContainerListener?.onFailed(-102, "dsl load failed")
                handleFailed()
            }
        }
    }

    /**
     * Reports a show through the adapter of the result it was built with; exposeTime is not used.
     */
    class ExposureCallbackImpl(private val taskResult: TaskResult) : IExposureCallback {

        override fun show(exposeTime: Int) {
            taskResult.adapter.reportShown()
        }

    }


    /**
     * The loader is created once with the first params, and later calls reuse it with new params.
     * The wrapper reads mOnContainerListener only when a callback fires, so the most recent
     * listener receives the result.
     */
    fun load(params: TaskParams, listener: IOnContainerListener? = null) {
        mOnContainerListener = listener
        if (loader == null) {
            loader = TaskCenter.createContainerLoader(
                context,
                params,
                object : IContainerLoaderListener.ContainerLoaderListenerWrapper() {

                    override fun onLoadSuccess(result: TaskResult) {
                        bindResult(result, mOnContainerListener)
                    }

                    override fun onLoadFailed(code: Int, message: String?) {
                        mOnContainerListener?.onFailed(code, message)
                        handleFailed()
                    }

                })
        }
        // 如何控制时序？
        loader?.load(params)
    }

    internal fun handleFailed() {
        setVisible(false)
    }

    internal fun handleSuccess() {
        setVisible(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (restartOnAttach) {
            restartOnAttach = false
            taskResult?.let { bindResult(it, mOnContainerListener) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only a load still running sets the restart flag; a finished load is not repeated on
        // reattach.
        if (mediaJob?.isActive == true) {
            mediaJob?.cancel()
            restartOnAttach = true
        }
    }
}
