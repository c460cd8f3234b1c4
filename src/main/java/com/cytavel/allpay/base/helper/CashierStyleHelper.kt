/*
 * Decides whether the new double-button detail style applies to a project by looking up that
 * project's experiment through the configured sign handler.
 */
package com.cytavel.allpay.base.helper

import android.content.Context

import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.utils.AllPayLogger

/**
 * 收银台样式判断工具：是否走新双按钮详情页。
 */
object CashierStyleHelper {

    /**
     * 新双按钮详情页样式（双按钮）。
     */
    fun isNewDoubleBtnDetailStyle(context: Context, projectGuid: String?): Boolean {
        // The answer is false when the init config, switch config or sign handler is missing, or
        // the guid is null or empty. A missing experiment for the guid is also false, but that
        // case is logged.
        val signHandler = InitDataHolder.config?.paySwitchConfig?.signHandler ?: return false
        if (projectGuid.isNullOrEmpty()) return false
        val experiment = signHandler.getExperiments(context)?.get(projectGuid)
        if (experiment == null) {
            AllPayLogger.d("isNewDoubleBtnDetailStyle projectGuid=$projectGuid experiment==null isNew=false")
            return false
        }
        val isNew = signHandler.checkExperiment(context, experiment)
        AllPayLogger.d("isNewDoubleBtnDetailStyle projectGuid=$projectGuid isNew=$isNew")
        return isNew
    }
}
