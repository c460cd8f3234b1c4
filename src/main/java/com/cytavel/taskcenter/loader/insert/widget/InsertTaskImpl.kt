/*
 * Shows a loaded TaskResult's media inside a TaskCenterDialog. process builds the media view and
 * creates the dialog from it only once. It hooks the dialog's show and dismiss events to the
 * listener, and reports the shown event through the result's adapter. reject instead notifies the
 * listener and reports the given error code. updateResult lets the loader swap in a newer result
 * for the same object.
 */
package com.cytavel.taskcenter.loader.insert.widget

import android.content.Context
import android.view.View
import com.cytavel.taskcenter.ext.log
import com.cytavel.taskcenter.ext.removeFromParent
import com.cytavel.taskcenter.loader.insert.listener.IOnInsertListener
import com.cytavel.taskcenter.loader.listener.TaskResult
import com.cytavel.taskcenter.loader.widget.DSLContainer
import com.cytavel.taskcenter.loader.widget.IDSLMediaListener

/**
 * Description:插框实现
 */
class InsertTaskImpl(private  var result: TaskResult,private val context:Context):IInsertTask {
    private var listener: IOnInsertListener? = null
    private var dialog:TaskCenterDialog? = null

    private  fun initDialog(view:View){
        dialog = TaskCenterDialog.newInstance(view)
    }
    override fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }
    override fun process() {
        // Prevents stacking dialogs. A repeated process call while visible only logs.
        if(isShowing()){
            log("已经存在一个任务组件弹窗!")
            return
        }
        log("process")
        // When no media can be created, nothing is shown and no listener callback fires.
        val media = result.createMedia(context) ?: return
        val insertView = media.getMediaView().apply {
            removeFromParent()//移除父布局,避免发生contentview不能重复添加错误
        }

        if(dialog == null){
            initDialog(insertView)
        }
        media.apply {
            if(this is IDSLMediaListener){
                registerDSLClickListener(object :DSLContainer.OnDslClickListener{
                    override fun onDslClick(url: String) {
                        log("dsl click >> $url")
                        // A DSL click closes the dialog, which in turn runs the dismiss listener
                        // below and reaches onDismiss.
                        dialog?.dismiss()

                    }
                })
            }
        }
       dialog?.apply {
           setOnShowListener {
               listener?.onShow()
               result.adapter.reportShown()
               log("dialog showing ....")
           }
           setOnDismissListener {
               log("dialog dismiss ...")
               listener?.onDismiss()
           }
           show()
       }
    }

    override fun reject(code:Int,message:String?) {
        log("dialog reject ....")
        listener?.onReject()
        result.adapter.reportError(code,message)
    }

    override fun setOnInsertListener(listener: IOnInsertListener) {
        this.listener = listener
    }
    fun updateResult(result: TaskResult){
        this.result = result
    }
}
