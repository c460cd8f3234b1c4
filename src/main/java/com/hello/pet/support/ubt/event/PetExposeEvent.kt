/*
 * Mutable exposure event; exposureTimes defaults to 1, and contentId defaults to moduleId as
 * passed at construction.
 */
package com.hello.pet.support.ubt.event

data class PetExposeEvent(
    var pageId: String = "", // 页面id
    var moduleId: String = "", // 模块id
    var contentId: String = moduleId, // 内容id
    var exposureTimes: Int = 1, // 曝光次数
    var categoryId: String = "miaowa" // 类目id
) : PetBaseEvent()
