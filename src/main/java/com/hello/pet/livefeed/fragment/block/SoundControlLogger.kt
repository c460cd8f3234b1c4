/*
 * Writes each sound-control payload to the debug log as fastjson JSON under the feed tag.
 */
package com.hello.pet.livefeed.fragment.block

import com.alibaba.fastjson.JSON
import com.cytavel.publicbundle.logger.Logger

internal object SoundControlLogger : (Any?) -> Unit {
    override fun invoke(soundInfo: Any?) {
        Logger.debugTagged("信息流", "声音控制" + JSON.toJSONString(soundInfo))
    }
}
