/*
 * Extends Tinker's default patch reporter so that a failed patch package check, after the default
 * handling, also starts HelloTinkerResultService with the error code.
 */
package com.cytavel.hotfix.reporter

import android.content.Context
import android.content.Intent
import android.util.Log
import com.cytavel.hotfix.service.HelloTinkerResultService
import com.tencent.tinker.lib.reporter.DefaultPatchReporter
import java.io.File

class HelloPatchReporter(context: Context?) : DefaultPatchReporter(context) {


    /**
     * Sends an empty type and the error code as extras; any Throwable from starting the service is
     * caught, so this method never throws.
     */
    private fun startResultService(errorCode: Int) {
        try {
            val intent = Intent()
            intent.setClass(context, HelloTinkerResultService::class.java)
            intent.putExtra("type", "")
            intent.putExtra("errorCode", errorCode)
            context.startService(intent)
        } catch (t: Throwable) {
        }
    }


    override fun onPatchPackageCheckFail(patchFile: File?, errorCode: Int) {
        super.onPatchPackageCheckFail(patchFile, errorCode)
        Log.d("tinker", "onPatchPackageCheckFail ----- ")
        startResultService(errorCode)
    }


}
