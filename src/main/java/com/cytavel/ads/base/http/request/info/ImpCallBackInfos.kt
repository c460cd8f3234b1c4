package com.cytavel.ads.base.http.request.info

/**
 * Callback body of one ad impression: the impression id and the creative events reported for it.
 */
class ImpCallBackInfos {
    var impId: String? = null
    var creativeCallBackInfos: List<CreativeCallBackInfos?>? = null
}
