/*
 * InsertTaskImpl fires these on dialog show, on reject, and on dismiss. The wrapper ignores all
 * three.
 */
package com.cytavel.taskcenter.loader.insert.listener

interface IOnInsertListener {
    /**
     *展示
     */
    fun onShow()

    /**
     *不展示
     */
    fun onReject()

    /**
     *展示用户手动关闭了
     */
    fun onDismiss()

    class OnInsertListenerWrapper:IOnInsertListener{
        override fun onShow() {
        }

        override fun onReject() {
        }

        override fun onDismiss() {
        }

    }
}
