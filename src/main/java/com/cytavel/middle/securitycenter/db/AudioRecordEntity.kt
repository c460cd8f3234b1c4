/*
 * Defines a Room row in table sc_audio_record for one recorded audio fragment of an order. The row
 * holds who recorded it, where the local file is, its timing and its upload state. getOssPath
 * builds the remote object key from these fields. It picks between two key layouts using a flag
 * read from AudioConfigManager at call time, so the same row can yield different keys if that flag
 * changes.
 */
package com.cytavel.middle.securitycenter.db

import com.cytavel.middle.securitycenter.config.AudioConfigManager
import com.cytavel.middle.securitycenter.util.DateTimeUtils
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "sc_audio_record")
class AudioRecordEntity(@PrimaryKey(autoGenerate = true) var id: Long = 0L,
                        val orderId: String,     //乘客订单号
                        val driverOrderGuid: String?,    //司机订单号
                        val userId: String,      //用户ID
                        val roleType: Int = 1,   //角色类型 1 乘客 2 司机
                        val orderStatus: Int,    //订单状态
                        var fragmentIndex: Int = 1,  //分片序号
                        var path: String = "",       //文件地址
                        var recordStartTime: Long = 0L,  //录音开始时间
                        var splitStartTime: Long = 0L,   //当次分片录制开始时间
                        var duration: Int = 0,   //录制音频时长
                        var ossResult: String = "",   //oss 路径
                        var uploadStatus: Int = STATUS_UN_UNLOAD,    //状态 0 待上传 1 上传成功 2 上传中 3 上传失败
) : Serializable {

    /**
     * Values stored in uploadStatus; a new row starts at STATUS_UN_UNLOAD.
     */
    companion object {

        /**
         * 未上传
         */
        const val STATUS_UN_UNLOAD = 0

        /**
         * 已上传
         */
        const val STATUS_UPLOADED = 1

        /**
         * 上传中
         */
        const val STATUS_OPEN = 2

        /**
         * 上传失败
         */
        const val STATUS_CLOSE = 3
    }

    /**
     * Example with the flag off: roleType 2, userId u1, orderId o9, recordStartTime 1000 and
     * fragmentIndex 3 give sound/driver_u1_o9_1000_3.m4a, and any roleType other than 2 gives pax.
     * With the flag on, the key drops role and order and uses the date formatted from
     * recordStartTime.
     */
    fun getOssPath(): String {
        val audioClipMergeEnable = AudioConfigManager.getInstance().isAudioEnabled()
        val dateTime = DateTimeUtils.formatDate(recordStartTime)
        return if (audioClipMergeEnable) {
            // 如果开启了新方案，oss上的存储路径改为新路径：用户id_日期_分片序号
            "sound/$userId" + "_" + dateTime + "_" + fragmentIndex +".m4a"
        } else {
            // 角色_用户id_订单号_录音开始时间_分片序号
            "sound/" + (if (roleType == 2) "driver" else "pax") + "_" + userId + "_" + orderId + "_" + recordStartTime + "_" + fragmentIndex + ".m4a"
        }
    }

}
