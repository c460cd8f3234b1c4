/*
 * Logs sound-control info at debug level under the feed tag, serialized to JSON with fastjson.
 */
package com.hello.pet.livefeed.fragment.block

import com.alibaba.fastjson.JSON
import com.cytavel.publicbundle.logger.Logger

internal object SoundControlEventLogger : (Any?) -> Unit {
    override fun invoke(soundInfo: Any?) {
        Logger.debugTagged("信息流", "声音控制" + JSON.toJSONString(soundInfo))
    }
}
