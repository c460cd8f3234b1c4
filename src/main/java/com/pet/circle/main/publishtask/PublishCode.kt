/*
 * Error codes passed to PublishListener.onFail. Image and video upload failures share -2, so the
 * code alone does not tell them apart.
 */
package com.pet.circle.main.publishtask

interface PublishCode {
    companion object{
        val CODE_UPLOAD_IMG_ERROR = -2

        val CODE_UPLOAD_VIDEO_ERROR = -2

        val CODE_PUBISH_FEED_ERROR = -3

        val CODE_PUBISH_PATH_ERROR = -5

        val CODE_TOKEN_ERROR = -103

        val CODE_UNKOWN_ERROR = -9999

        val CODE_CLIENT_EXCEPTION_ERROR : Int = -101

        val CODE_SERVICE_EXCEPTION_ERROR : Int = -102

        val CODE_OSS_CONFIG_INVALID_EXCEPTION_ERROR = -104
    }

}
