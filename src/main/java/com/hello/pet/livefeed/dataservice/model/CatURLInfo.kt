/*
 * Holds one upload's link, its upload identifier and its status as text.
 */
package com.hello.pet.livefeed.dataservice.model

class CatURLInfo {
    var url: String = "" //链接

    var uid: String = "" // 长传身份标识

    var status: String = "" //上传状态
}
