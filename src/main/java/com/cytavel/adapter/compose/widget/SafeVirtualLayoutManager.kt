/*
 * Extends vlayout's VirtualLayoutManager so that a null child from getChildAt is reported, with
 * its index, to CrashTrackHelper's callback.
 */
package com.cytavel.adapter.compose.widget

import android.content.Context
import android.view.View

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.cytavel.adapter.compose.utils.CrashTrackHelper

class SafeVirtualLayoutManager(context: Context): VirtualLayoutManager(context) {

    /**
     * A null child is still returned to the caller. The report is sent only if a callback is set.
     */
    override fun getChildAt(index: Int): View? {
        val child =  super.getChildAt(index)
        if (child == null) {
            CrashTrackHelper.callBack?.onCrash(
                "getChildAt",
                hashMapOf(
                    "index" to index.toString()
                ))
        }
        return child
    }

}
