/*
 * Builds an upload request whose file field is filled at construction time from filePath, encoded
 * by Base64.encodeImageFile with a size chosen from the image type. A caller that already has the
 * encoded content can pass it as file, and then no encoding happens.
 */
package com.cytavel.bundlelibrary.imgupload.model.api

import com.cytavel.bundlelibrary.util.Base64
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import java.io.IOException

@ActionValue("user.account.upload")
class FileUploadRequest(
        var filePath: String? = null,
        //图片类型·1故障图片 2头像 3行驶证正面照 4行驶证手持照  5学生行驶证正面照 6学生行驶证手持照
        var image: Int = 0,
        var file: String? = null) :BaseApiModel(){

    var type = 1

    constructor(filePath: String? = null, image: Int = 0) : this(filePath, image, null)

    /**
     * Any image value outside 1..7 keeps AVATARSIZE; for example, image = 1 selects FAULTSIZE
     * (800), and image = 3 selects CARNOSIZE (600).
     */
    init {
        var imageSize = AVATARSIZE
        when (image) {
            IMAGE_TYPE_AVATAR -> imageSize = AVATARSIZE
            IMAGE_TYPE_FRONTCARNO -> imageSize = CARNOSIZE
            IMAGE_TYPE_HANDCARNO -> imageSize = CARNOSIZE
            IMAGE_TYPE_FAULT -> imageSize = FAULTSIZE
            IMAGE_TYPE_STUDENT_FRONTCARNO -> imageSize = CARNOSIZE
            IMAGE_TYPE_STUDENT_HANDCARNO -> imageSize = CARNOSIZE
            IMAGE_TYPE_ABNORMAL_REPORT -> imageSize = CARNOSIZE
        }

        // If encoding throws IOException, the trace is printed and file keeps its null or empty
        // value.
        try {
            file = if (file == null || file!!.isEmpty())
                Base64.encodeImageFile(filePath, imageSize)
            else file
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    companion object {

        const val IMAGE_TYPE_FAULT = 1
        const val IMAGE_TYPE_AVATAR = 2
        const val IMAGE_TYPE_FRONTCARNO = 3
        const val IMAGE_TYPE_HANDCARNO = 4
        const val IMAGE_TYPE_STUDENT_FRONTCARNO = 5
        const val IMAGE_TYPE_STUDENT_HANDCARNO = 6
        const val IMAGE_TYPE_ABNORMAL_REPORT = 7


        private val AVATARSIZE = 400
        private val FAULTSIZE = 800
        private val CARNOSIZE = 600
    }
}
