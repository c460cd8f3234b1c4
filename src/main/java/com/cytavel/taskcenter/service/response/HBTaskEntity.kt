/*
 * Task-list response model with the raw task group map and the style data link. It also keeps the
 * request that produced it.
 */
package com.cytavel.taskcenter.service.response

import com.cytavel.taskcenter.service.request.HBTaskRequest

class HBTaskEntity {
    // 任务请求信息保存
    internal lateinit var reqInfo: HBTaskRequest
    // 任务回包需要返回的参数
    var unionTaskGroup: Map<String, Any>? = null
    // 任务样式json 数据的地址信息
    var displayStyleLink: String? = null
}
