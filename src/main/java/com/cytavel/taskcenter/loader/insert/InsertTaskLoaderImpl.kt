/*
 * Loads a dialog-type task and hands it to the listener as a reusable insert task. start tags an
 * HBTaskRequest with the DIALOG component type. It returns early, reporting -104 to the tracker,
 * while a request is in flight, and reports -105 while the current task's dialog is showing.
 * Otherwise it cancels any earlier requester and issues a new one. The requester's callbacks raise
 * the loading flag in onRequestStart and clear it in notifyLoadEnd, load the DSL media in
 * loadEntity, and wrap each ready result in an InsertTaskImpl. stop and onDestroy cancel the
 * request and drop the listener.
 */
package com.cytavel.taskcenter.loader.insert

import android.content.Context
import com.cytavel.taskcenter.TaskParams
import com.cytavel.taskcenter.ext.ComponentType
import com.cytavel.taskcenter.ext.log
import com.cytavel.taskcenter.loader.BaseTaskLoader
import com.cytavel.taskcenter.loader.SuccessResult
import com.cytavel.taskcenter.loader.TaskRequester
import com.cytavel.taskcenter.loader.insert.listener.IInsertLoaderListener
import com.cytavel.taskcenter.loader.insert.widget.InsertTaskImpl
import com.cytavel.taskcenter.loader.listener.DSLResultAdapter
import com.cytavel.taskcenter.loader.listener.DSLTaskResult
import com.cytavel.taskcenter.loader.listener.TaskResult
import com.cytavel.taskcenter.reports.HBTaskTracker
import com.cytavel.taskcenter.service.request.HBTaskRequest
import com.cytavel.taskcenter.service.response.HBTaskEntity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Description: 插框加载器
 */
class InsertTaskLoaderImpl(
    context: Context,
    private  val params: TaskParams,
    private var listener: IInsertLoaderListener?
): BaseTaskLoader(context), IInsertTaskLoader {

    private var requester: TaskRequester<TaskResult>? = null
    private var insertTask:InsertTaskImpl? = null
    /**
     * Set in onRequestStart and cleared in notifyLoadEnd; start reads it to turn away overlapping
     * requests.
     */
    private  val loading = AtomicBoolean(false)


    private val getComponentType  get() =  ComponentType.DIALOG

    override fun start() {
        val req  = HBTaskRequest(params).apply {
            this.componentType = this@InsertTaskLoaderImpl.getComponentType.value
        }
        if ( loading.get()) {
            log("弹框组件正在发起请求，不允许发起第二次请求!")
            HBTaskTracker(req).traceFailed(-104, "请求太频繁")
            return
        }

        // A second dialog is never requested while the user still sees the first one.
        if(insertTask != null && insertTask!!.isShowing()){
            log("弹框组件正在展示，不允许发起第二次请求!")
            HBTaskTracker(req).traceFailed(-105, "任务弹框正在展示")
            return
        }
        // Cancels the previous requester before it is replaced, so a stale one is not left
        // running.
        requester?.cancel()
        requester = object :TaskRequester<TaskResult>(req,listener){

            override fun onRequestStart(reqInfo: HBTaskRequest) {
                super.onRequestStart(reqInfo)
                loading.set(true)
            }
            override fun onResultReady(result: SuccessResult<TaskResult>) {
                super.onResultReady(result)
                // With no context the result is dropped: the listener is not called and insertTask
                // stays as it was.
                val mContext = this@InsertTaskLoaderImpl.getContext() ?: return //context不存在, 不分发结果
                result.data?.apply {
                    // Reuses the existing task object, so the caller keeps the same IInsertTask
                    // and dialog. Only a reused object needs updateResult, because a new one
                    // already holds this result.
                    val inserTaskImpl = insertTask ?: InsertTaskImpl(this,mContext)
                    if(insertTask != null){
                        //插框已经存在，更新result
                        inserTaskImpl.updateResult(this)
                    }
                    listener?.onInsertTask(inserTaskImpl)
                    insertTask = inserTaskImpl
                }
            }

            override suspend fun loadEntity(entity: HBTaskEntity): TaskResult? {
                val mContext =  this@InsertTaskLoaderImpl.getContext() ?: return null //context不存在, 不分发结果
                val adapter = DSLResultAdapter(entity)
                adapter.resultBean.componentType = this@InsertTaskLoaderImpl.getComponentType
                val result = DSLTaskResult(adapter)
                // Only an error code of 0 counts as success. Both null (no media created) and any
                // nonzero code take the failure path below.
                val errCode =  result.createMedia(mContext)?.loadMediaSuspend()
                if(errCode == 0)
                    return result
                //失败分发
                adapter.reportError(-102, "dsl load failed")
                listener?.onLoadFailed(-102, "dsl load failed")
            return null
            }

            override fun notifyLoadEnd() {
                super.notifyLoadEnd()
                loading.set(false)
            }
        }
        requester?.request()

    }

    /**
     * Clearing the field turns the listener?. calls made in this class into no-ops. A later start
     * passes null to its new requester.
     */
    override fun stop() {
        requester?.cancel()
        listener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        stop()
    }

}
