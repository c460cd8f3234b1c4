/*
 * Shows a share-success toast on the given activity when sending the image succeeds. A failed send
 * gives no feedback.
 */
package com.hello.pet.livefeed.feed

import androidx.appcompat.app.AppCompatActivity
import com.cytavel.ui.widget.HMUIToast
import io.rong.imkit.manager.ISendMessageListener

class GroupChatImageShareListener(private val activity: AppCompatActivity) : ISendMessageListener {
    override fun onFail() {
    }

    override fun onSuccess() {
        HMUIToast.toast(activity, "已分享成功")
    }
}
