/*
 * Mutable record of one page visit: page kind, enter and leave times, duration, request counts,
 * the requests made and an optional URL.
 */
package com.cytavel.logger.entity

class PageBean {

     var activity: String?=null
     var type:String =PageType.TYPE_ANDROID
     var enterTime: String = ""
     var awayTime: String = ""
     var duration:Long = 0
     var requestCount:Int = 0
     var errorRequestCount:Int = 0
     var zRequest = ArrayList<ApiRequest>()
     var url:String?=null

}
