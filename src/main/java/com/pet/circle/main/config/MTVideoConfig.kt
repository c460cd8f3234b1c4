/*
 * Shared media upload constants: the video format, OSS folder names per media kind, and bitrate,
 * duration and height limits.
 */
package com.pet.circle.main.config

const val MT_VIDEO_FORMAT_MP4 = "mp4"

const val MT_OSS_PICTURE_DIR = "miaowa_pictures"
const val MT_OSS_VIDEO_DIR = "miaowa_videos"
const val MT_OSS_COVER_DIR = "miaowa_covers"
const val MT_VIDEO_BITRATE_TRIGGER: Long = 4194304L // 1024 * 1024 * 4

const val MT_VIDEO_UPLOAD_DURATION_MIN: Long = 1000
const val MT_VIDEO_UPLOAD_DURATION_MAX_SECOND: Int = 300
const val MT_VIDEO_UPLOAD_HEIGHT_TRIGGER: Long = 1280
