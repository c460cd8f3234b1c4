/*
 * Runs as one step of a publish chain: it uploads a single local image, either a post picture or a
 * video cover, and writes the resulting URL into the chain's publish request. run decodes only the
 * image bounds and fills the analytics entity keyed by the image path. It then hands the file to
 * FileUploader together with a listener. On success the listener records timing, then appends a
 * picture or sets the video cover and calls chain.next(). On failure it reports through
 * chain.listener and does not advance. The context and media can be replaced through setters
 * before run reads them.
 */
package com.cytavel.moments.business.launch.upload.task

import android.content.Context
import android.graphics.BitmapFactory
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.routerprotocol.service.postcard.service.UploadStateListener
import com.luck.picture.lib.entity.LocalMedia
import com.pet.circle.main.model.PostCardPicModel
import com.pet.circle.main.model.PostCardVideoModel
import com.pet.circle.main.publishtask.IPublishTask
import com.pet.circle.main.publishtask.PublishChain
import com.pet.circle.main.ubt.PostCardClickUBT
import com.pet.circle.main.upload.FileUploader
import com.pet.circle.main.utils.Util
import java.io.File

/**
 * picOrVideoCover true means the image is added to the request's pictures; false means it becomes
 * a video's cover.
 */
class UploadImageTask (
    private var context: Context,
    private val picOrVideoCover: Boolean,
    private var localMedia: LocalMedia?
) :
    IPublishTask {


    fun setContext(context: Context) {
        this.context = context
    }

    fun setLocalMedia(localMedia: LocalMedia?) {
        this.localMedia = localMedia
    }

    fun isPicOrVideoCover(): Boolean {
        return picOrVideoCover
    }

    fun getLocalMedia(): LocalMedia? {
        return localMedia
    }

    fun getContext(): Context {
        return context
    }

    override fun run(chain: PublishChain) {

        // A null media or null realPath yields an empty path, which is still passed on to decoding
        // and to the upload.
        val imagePath = localMedia?.realPath ?: ""
        HiLogger.error("fwc", "UploadImageTask")
        HiLogger.debug("upload--> 开始上传图片 $imagePath")
        val mBitmapOption = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight without
        // loading pixels, so its return value is ignored.
        mBitmapOption.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, mBitmapOption)
        val picWidth = mBitmapOption.outWidth
        val picHeight = mBitmapOption.outHeight
        // Each analytics field does its own lookup by path; if no entity exists for this path, the
        // safe calls skip the assignment.
        PostCardClickUBT.getImageInfoEntity(imagePath)?.width = mBitmapOption.outWidth.toString()
        PostCardClickUBT.getImageInfoEntity(imagePath)?.height = mBitmapOption.outHeight.toString()
        PostCardClickUBT.getImageInfoEntity(imagePath)?.size =
            Util.getSize(File(imagePath).length())
        PostCardClickUBT.getImageInfoEntity(imagePath)?.localPath = imagePath
        // Captured before the upload so the success callback can store the elapsed milliseconds,
        // e.g. a callback 1500 ms later stores "1500".
        val startUploadTime = System.currentTimeMillis()
        // The flag picks the remote folder: true gives "miaowa_pictures", false gives
        // "miaowa_covers".
        val dir = if (this.picOrVideoCover) "miaowa_pictures" else "miaowa_covers"
        FileUploader.uploadFile(context, dir, imagePath,
            object : UploadStateListener {
                // Analytics are recorded before the cancel check, so a canceled publish still logs
                // a successful upload.
                override fun uploadSuccess(url: String) {
                    HiLogger.debug("upload--> 成功上传图片 $imagePath")
                    PostCardClickUBT.getImageInfoEntity(imagePath)?.url = url
                    PostCardClickUBT.getImageInfoEntity(imagePath)
                        ?.uploadDuring = (System.currentTimeMillis() - startUploadTime).toString()
                    PostCardClickUBT.getImageInfoEntity(imagePath)?.uploadResult = 0
                    PostCardClickUBT.addImageInfoList(
                        PostCardClickUBT.getImageInfoEntity(
                            imagePath
                        )
                    )
                    // Once canceled, the request is left untouched and the chain is not advanced.
                    if (chain.isCanceled()) {
                        return
                    }
                    if (this@UploadImageTask.isPicOrVideoCover()) {
                        // Creates the list on first use so the picture can be appended.
                        if (chain.publishRequest.pictures == null) {
                            chain.publishRequest.pictures = ArrayList()
                        }
                        // customData "1001" gives sourceType 2. Any other value, including null,
                        // gives 1.
                        val type =
                            if (getLocalMedia()?.customData == "1001") 2 else 1
                        // Width and height come from the bounds decoded before the upload and held
                        // in the closure; fileSize is the byte count read again from disk.
                        chain.publishRequest.pictures?.add(
                            PostCardPicModel(
                                url,
                                width = picWidth.toString(),
                                height = picHeight.toString(),
                                format = Util.imgVideoType(getLocalMedia()?.mimeType),
                                fileSize = (File(imagePath).length()).toString(),
                                sourceType = type.toString()
                            )
                        )
                    } else {
                        // With no video model yet, a new one is created with url as its second
                        // argument and empty strings in the other two; otherwise only the cover
                        // fields are overwritten, keeping whatever an earlier step set.
                        if (chain.publishRequest.videos == null) {
                            chain.publishRequest.videos = PostCardVideoModel(
                                "",
                                url,
                                "",
                                width = picWidth.toString(),
                                height = picHeight.toString()
                            )
                        } else {
                            chain.publishRequest.videos?.coverUrl = url
                            chain.publishRequest.videos?.width = picWidth.toString()
                            chain.publishRequest.videos?.height = picHeight.toString()
                        }
                    }
                    // Only this success path advances the chain; a cancel returns above, and a
                    // failure stops at onFail.
                    chain.next()
                }

                override fun uploadFailure(e: Exception) {
                    // uploadResult 1 marks failure, against 0 on success, and the exception
                    // message is kept as failMsg.
                    PostCardClickUBT.getImageInfoEntity(imagePath)?.uploadResult = 1
                    PostCardClickUBT.getImageInfoEntity(imagePath)?.failMsg = e.message
                    PostCardClickUBT.addImageInfoList(
                        PostCardClickUBT.getImageInfoEntity(
                            imagePath
                        )
                    )
                    // Util turns the exception into an error code; chain.next() is not called, so
                    // later tasks do not run.
                    chain.listener?.onFail(Util.getImageUploadExceptionCode(e), "图片上传失败")
                }

                override fun onUploadProgress(currentSize: Long, totalSize: Long, progress: Int) {
                    HiLogger.error("fwc", "upload image $progress")
                }
                // The launched OSS task handle is not stored by this step.
                override fun asyncTaskLaunched(asyncTask: OSSAsyncTask<PutObjectResult>?) {}
            })
    }

}
