/*
 * Implements the action-queue configuration hook by passing the given context to ChannelAtribution
 * and calling its uploadGeXiangIfExpired.
 */
package com.cytavel.advflowbundle

import android.content.Context
import android.util.Log
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration
import com.cytavel.homepage.attrbution.ChannelAtribution

class ChannelAction : IActionUpdateConfiguration {
    override fun asyncUpdateConfiguration(context: Context?) {
        Log.d("ZXHTest", "新启动")
        // The !! throws a NullPointerException if the queue passes a null context.
        ChannelAtribution(context!!).uploadGeXiangIfExpired()
    }
}
