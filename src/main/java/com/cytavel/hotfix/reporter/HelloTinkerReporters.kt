/*
 * Builds the load reporter, patch reporter and patch listener, each from the ApplicationLike's
 * application; the open methods let subclasses supply their own.
 */
package com.cytavel.hotfix.reporter

import android.content.Context
import com.tencent.tinker.entry.ApplicationLike

open class HelloTinkerReporters(private val appLike: ApplicationLike) {

    open fun createLoadReporter() = HelloLoadReporter(appLike.application as Context)
    open fun createPatchReporter() = HelloPatchReporter(appLike.application as Context)
    open fun createPatchListener() = HelloPatchListener(appLike.application as Context)

}
