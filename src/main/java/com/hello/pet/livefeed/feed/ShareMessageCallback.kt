/*
 * Reports the result of sending a share message through the Rong IM client as a toast on the
 * manager's current activity. No toast appears when that activity is null, and onAttached does
 * nothing.
 */
package com.hello.pet.livefeed.feed

import com.cytavel.ui.widget.HMUIToast
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class ShareMessageCallback(private val mgr: PetFeedManager): IRongCallback.ISendMessageCallback {
    override fun onAttached(message: Message?) {
    }

    override fun onSuccess(message: Message?) {
        mgr.getActivity()?.run { HMUIToast.toast(this, "已分享成功") }
    }

    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        mgr.getActivity()?.run { HMUIToast.toast(this, "分享失败") }
    }
}
