/*
 * Mutable holder for volume data; every field is nullable and starts null, and the volumes are
 * kept in a PriorityQueue.
 */
package com.cytavel.middle.securitycenter.audiorecord

import java.util.PriorityQueue

/**
 * 音量数据包装类.
 */
class VolumeDataWrapper {
    var volumeLevel: Int? = null

    var volumes: PriorityQueue<Double>? = null

    var label: String? = null

    /** 分片序号. */
    var time: Int? = null

    /** 分片文件. */
    var filePath: String? = null
}
