/*
 * Runs publish tasks one at a time in list order, starting each one from next, until cancel is
 * called.
 */
package com.pet.circle.main.publishtask

import com.pet.circle.main.model.PostCardPublishRequest

class PublishChain(private var taskList: List<IPublishTask>?,var listener: PublishListener?, var publishRequest: PostCardPublishRequest):IPublishTask.Chain {
    private var isCancel=false;
    var index=-1;
    fun cancel() {
        isCancel = true;
    }

    fun isCanceled(): Boolean {
        return isCancel
    }
    override fun next() {

        if (isCancel) {
            return;
        }
        // The index starts at -1, so the first next runs task 0.
        index++
        if (index > (taskList?.size ?: 0) - 1) {
            listener?.onFail(PublishCode.CODE_UNKOWN_ERROR,"未知错误，请取消重试");
        }
        else{
            taskList?.get(index)?.run(this);
        }


    }

}
