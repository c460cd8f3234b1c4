/*
 * Serializable description of one video: URLs, duration, size and dimensions; id, rotation,
 * bitrate and local cover path are excluded from Jackson mapping.
 */
package com.pet.circle.main.model

import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnore

class MtVideoDTO(
    @JsonIgnore var videoId: String? = "",
    var videoCoverUrl: String? = "",
    var videoDuration: Long = 0,
    var videoHeight: Int = 0,
    var videoSize: Long = 0L,
    var videoUrl: String? = "",
    var videoWidth: Int = 0,
    @JsonIgnore var videoRotation: Int = 0,
    @JsonIgnore var videoBitrate: Long = 0,
    @JsonIgnore var videoCoverLocalPath: String? = ""
) : Serializable {

    /**
     * True only for a non-null cover URL starting with "http", so https matches too;
     * isRemoteVideoUrl applies the same test to videoUrl.
     */
    val isRemoteCoverUrl: Boolean
        get() = videoCoverUrl?.startsWith("http") ?: false

    val isRemoteVideoUrl: Boolean
        get() = videoUrl?.startsWith("http") ?: false

    /**
     * Multi-line debug text; it leaves out id, rotation and local cover path.
     */
    override fun toString(): String {
        return "video params: \n" +
                "path: $videoUrl \n" +
                "duration: $videoDuration \n" +
                "width: $videoWidth \n" +
                "height: $videoHeight \n" +
                "bitrate: $videoBitrate \n" +
                "coverUrl: $videoCoverUrl \n"+
                "videoSize: $videoSize"
    }
}
