/*
 * Describes one video and its upload attempt; every field is a nullable String defaulting to null,
 * so sizes, dimensions and times are held as text.
 */
package com.pet.circle.main.ubt

/**
 * As a data class, equals and copy() cover all twelve fields.
 */
data class VideoInfoEntity(
    var width: String? = null,      //宽
    var height: String? = null,     //高
    var srcSize: String? = null,    //原始视频大小
    var url: String? = null,    //视频地址
    var localPath: String? = null,  //本地路径
    var format: String? = null, //格式
    var compressSize: String? = null,   //视频压缩后大小
    var startUpTime: String? = null,
    var endUpTime: String? = null,
    var uploadResult: String? = null,
    var failMsg: String? = null,
    var ratio: String? = null

)
