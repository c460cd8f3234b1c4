/*
 * Event tracker that only writes events to the Tinker log, and only when the HelloHotFix config
 * has isDebug set. TrackComponent calls it alongside the host's tracker.
 */
package com.cytavel.hotfix.track

import com.cytavel.hotfix.core.HelloHotFix
import com.tencent.tinker.loader.shareutil.ShareTinkerLog

class LogEventTracker: IEventTracker {
    override fun track(eventId: String, categoryId: String?, props: HashMap<String, String>?) {
        if (HelloHotFix.config.isDebug) {
            ShareTinkerLog.i(
                "Tinker.HelloTracker",
                """
                eventId = $eventId,
                categoryId = $categoryId,
                props = $props
            """.trimIndent()
            )
        }

    }

}
