/*
 * Sets up the Umeng analytics and crash SDK once per process after privacy consent. A companion
 * flag shared by all instances records success, so later runs do nothing until it is reset through
 * setInitialized.
 */
package com.cytavel.atlas.application.task.permission

import android.content.Context
import android.os.Bundle
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.atlas.utils.PrivacyUtils
import com.cytavel.bundlelibrary.util.AppUtils
import com.uc.crashsdk.export.CrashApi
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class UMTask(val context: Context) : Runnable {

    companion object {
        /**
         * Process-wide, so a new UMTask instance sees an init done by an earlier one.
         */
        private var sInitialized = false

        fun setInitialized(initialized: Boolean) {
            sInitialized = initialized
        }

        fun isInitialized(): Boolean {
            return sInitialized
        }
    }

    override fun run() {
        val isAgreed = PrivacyUtils.isPrivacyAgreed(context)
        // Both conditions are needed: no consent or an earlier success makes run() return without
        // touching the SDK.
        if (isAgreed && isInitialized().not()) {
            try {
                //设置LOG开关，默认为false
                UMConfigure.setLogEnabled(false)
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO)
                //初始化组件化基础库
                UMConfigure.init(
                    context,
                    "YOUR_UMENG_APP_KEY",
                    AppUtils.getChannelOrVersion(context),
                    UMConfigure.DEVICE_TYPE_PHONE,
                    null)

                val bundle = Bundle()
                bundle.putBoolean("mCallNativeDefaultHandler", true)
                CrashApi.getInstance().updateCustomInfo(bundle)

                // Set only after every call above succeeds; if any throws, the flag stays false
                // and a later run retries the whole setup.
                setInitialized(true)
                HuskyAPM.onUmengApmReady()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

}
