/*
 * Tracks outgoing video messages from creation until the server accepts them. addSendMsg registers
 * an entry in sendMsgMap, and updateSendResult later supplies the video path and type and calls
 * checkAndUpload. checkAndUpload sends at once when the cover is already an http url; a local
 * cover file is uploaded first, and the flow re-enters through updateCoverUrl.
 * updateMsgCoverUrlWithUpload saves a bitmap cover and uploads it, marking the id in
 * coverUploadingIds so checkAndUpload does not start a second upload meanwhile. A successful send
 * deletes the local video and drops the entry, while a failure sets STATE_FAILED, which
 * isInUploadFailed reports and retryUpload acts on.
 */
package com.hello.pet.livefeed.fragment.block.msg

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.hello.pet.livefeed.dataservice.IBlockDataService
import com.hello.pet.livefeed.dataservice.dataloader.core.BlockDataLoaderManager
import com.hello.pet.livefeed.repo.model.MsgMediaInfo
import com.hello.pet.livefeed.repo.request.CatHouseSendMessageRequest
import com.hello.pet.media.PetMediaModule
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.FileUtils
import com.cytavel.routerprotocol.service.postcard.service.UploadStateListener
import com.pet.circle.main.upload.FileUploader
import java.io.File
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BlockMessageMgr {
    /**
     * Pending messages keyed by id; an entry stays until a send succeeds or removeSendMsg drops
     * it, and only entries still present here get sent.
     */
    var sendMsgMap: HashMap<String, BlockSendMsgData> = hashMapOf()

    /**
     * Synchronized because it is changed both by the caller and from upload callbacks.
     */
    private val coverUploadingIds: MutableSet<String> = Collections.synchronizedSet(hashSetOf<String>())

    /**
     * While this is null, uploadMsg and retryUpload still set STATE_SENDING, but no request goes
     * out and no callback fires.
     */
    var dataService: IBlockDataService? = null
    /**
     * Application context set by init; checkAndUpload needs it to upload a local cover file.
     */
    var context: Context? = null

    companion object {
        /**
         * Created with the companion object, so every getInstance call returns this one manager
         * and its shared map.
         */
        private val instance = BlockMessageMgr()
        fun getInstance(): BlockMessageMgr {
            return instance
        }
    }

    // A local cover file is uploaded first; the message is sent once the cover is a remote url.
    private fun checkAndUpload(data: BlockSendMsgData) {
        // Any exception thrown while choosing or starting the upload is caught and dropped,
        // leaving the message in its current state.
        try {
            Log.d("live", "checkRealUploadWithDownloadCover = " + data.cover + ", video url = " + data.videoUrl)
            // A blank cover goes straight to uploadMsg, whose own non-blank check then stops the
            // send.
            if (data.cover.isNotBlankText()) {
                if (data.cover!!.startsWith("http")) {
                    uploadMsg(data = data)
                } else if (!coverUploadingIds.contains(data.id)) {
                    val coverFile = File(data.cover)
                    // If the local file is missing, nothing is uploaded and the state is left
                    // unchanged, so the message just waits in the map.
                    if (coverFile.exists()) {
                        FileUploader.uploadFileWithSuffix(context!!, "pet-moments", coverFile.path,
                            object : UploadStateListener {
                                override fun asyncTaskLaunched(task: OSSAsyncTask<PutObjectResult>?) {}

                                override fun onUploadProgress(currentSize: Long, totalSize: Long, progress: Int) {}

                                override fun uploadFailure(e: Exception) {
                                    data.uploadState = BlockSendMsgData.STATE_FAILED
                                }

                                override fun uploadSuccess(path: String) {
                                    // The local copy is no longer needed once the remote url is
                                    // known; updateCoverUrl stores that url and re-runs
                                    // checkAndUpload, which then takes the http branch.
                                    if (coverFile.exists()) {
                                        coverFile.delete()
                                    }
                                    updateCoverUrl(data.id, path)
                                }
                            })
                    }
                }
            } else {
                uploadMsg(data = data)
            }
        } catch (e: Exception) {
        }
    }

    private fun uploadMsg(data: BlockSendMsgData) {
        // The containsKey check drops messages cancelled through removeSendMsg while their cover
        // was still uploading.
        if (data.cover.isNotBlankText() && data.videoUrl.isNotBlankText() && sendMsgMap.containsKey(data.id)) {
            data.uploadState = BlockSendMsgData.STATE_SENDING
            val request = CatHouseSendMessageRequest()
            with(request) {
                uuid = data.uuid
                mediaInfo =
                    MsgMediaInfo().also {
                        it.url = data.videoUrl
                        it.type = 2
                        it.cover = data.cover
                    }
                type = data.messageType
            }
            // The callback gets only a success flag; on success the local video file is deleted
            // and the entry removed before the listener is told.
            dataService?.sendCatHouseMessage(request) { isSuccess ->
                Log.d(
                    "live",
                    "更新视频消息后的回调--$isSuccess---${data.videoUrl}---${File(data.videoUrl).exists()}"
                )
                if (isSuccess) {
                    if (!TextUtils.isEmpty(data.videoUrl)) {
                        try {
                            FileUtils.deleteFile(File(data.videoUrl))
                        } catch (e: Exception) {

                        }
                    }
                    // The request was built with media type 2, so mediaType becomes 2 here;
                    // videoUrl is set back to the same url the request carried.
                    data.mediaType = request.mediaInfo?.type ?: 2
                    data.videoUrl = request.mediaInfo?.url
                    sendMsgMap.remove(data.id)
                    // The listener is given uuid here, whereas retryUpload passes id; the two
                    // differ once updateUuid has run.
                    data.changeListener?.onMsgDataChanged(data.uuid, data)
                } else {
                    // The entry stays in the map, so isInUploadFailed returns true and retryUpload
                    // can resend it.
                    data.uploadState = BlockSendMsgData.STATE_FAILED
                }
            }
        }
    }

    /**
     * A null or empty id or uuid is ignored, as is an id with no entry; the stored uuid is what
     * uploadMsg sends.
     */
    fun updateUuid(id: String?, uuid: String?) {
        if (!id.isNullOrEmpty() && !uuid.isNullOrEmpty()) {
            val item = sendMsgMap[id]
            item?.let {
                it.uuid = uuid
            }
        }
    }

    /**
     * The shared prefix is followed by the current time in milliseconds, e.g. prefix "p" at time
     * 1234 gives "p1234", and a blank prefix gives "1234".
     */
    private fun generateMsgId(): String {
        val sharedPrefix = if (BlockDataLoaderManager.sharedKeyPrefix().isNotBlankText()) {
            BlockDataLoaderManager.sharedKeyPrefix()
        } else {
            ""
        }
        return sharedPrefix + System.currentTimeMillis()
    }

    /**
     * id and uuid start equal; passing an id that is already in the map replaces that entry.
     */
    fun addSendMsg(id: String? = null, listener: IMsgDataChange? = null): String {
        val msgId = id ?: generateMsgId()
        val item = BlockSendMsgData()

        item.id = msgId
        item.uuid = msgId
        item.changeListener = listener

        sendMsgMap[msgId] = item

        return msgId
    }

    /**
     * Stores the type and video path and starts the cover check; for an id with no entry, the file
     * at path is deleted instead.
     */
    fun updateSendResult(type: Int, id: String?, path: String?) {
        val item = sendMsgMap[id]
        if (item != null) {
            item.messageType = type
            item.videoUrl = path
            checkAndUpload(item)
        } else {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    fun init(context: Context?) {
        // Keeps the first application context received, and later calls leave it unchanged.
        if (this.context == null) {
            this.context = context?.applicationContext
        }
    }

    /**
     * Uses the passed context c for the upload, not the stored one.
     */
    fun updateMsgCoverUrlWithUpload(c: Context, id: String, bitmap: Bitmap) {
        val item = sendMsgMap[id]
        Log.d("live", "updateMsgCoverUrlWithUpload id = " + id + ", item = " + item)
        if (item != null) {
            // Marked before the coroutine starts, so an updateSendResult arriving while the bitmap
            // is still being saved does not start its own upload.
            coverUploadingIds.add(id)
            GlobalScope.launch {
                val targetFile = File(PetMediaModule.instance.getRecordDir(), System.currentTimeMillis().toString() + ".jpg")
                FileUtils.createFile(targetFile)
                FileUtils.saveBitmapToFile(bitmap, targetFile)

                // The local path is set first so the cover counts as non-blank, while the id mark
                // keeps checkAndUpload from uploading this file itself.
                item.cover = targetFile.path

                FileUploader.uploadFileWithSuffix(c, "pet-moments", targetFile.path,
                    object : UploadStateListener {
                        override fun asyncTaskLaunched(task: OSSAsyncTask<PutObjectResult>?) {}

                        override fun onUploadProgress(currentSize: Long, totalSize: Long, progress: Int) {}

                        override fun uploadFailure(e: Exception) {
                            // Clearing the mark on failure lets a later checkAndUpload upload the
                            // saved local cover file itself.
                            coverUploadingIds.remove(id)
                            item.uploadState = BlockSendMsgData.STATE_FAILED
                        }

                        override fun uploadSuccess(path: String) {
                            if (targetFile.exists()) {
                                targetFile.delete()
                            }
                            coverUploadingIds.remove(id)
                            updateCoverUrl(id, path)
                        }
                    })
            }
        }
    }

    /**
     * In-flight uploads still finish, but updateCoverUrl and uploadMsg then find no entry and send
     * nothing.
     */
    fun removeSendMsg(id: String?) {
        sendMsgMap.remove(id)
    }

    /**
     * A url starting with http makes the following checkAndUpload send the message directly.
     */
    fun updateCoverUrl(id: String, url: String) {
        Log.d("live", "updateMsgCoverUrl id = " + id + ", url = " + url)
        val item = sendMsgMap[id]
        item?.let {
            item.cover = url
            checkAndUpload(item)
        }

    }

    /**
     * Uses id, not the uuid field, as the request uuid; unlike uploadMsg, it tells the listener on
     * both success and failure and leaves mediaType unchanged.
     */
    fun retryUpload(uuid: String) {
        val data = sendMsgMap[uuid] ?: return
        if (data.cover.isNotBlankText() && data.videoUrl.isNotBlankText() && sendMsgMap.containsKey(data.id)) {
            data.uploadState = BlockSendMsgData.STATE_SENDING
            val request = CatHouseSendMessageRequest()
            with(request) {
                this.uuid = data.id
                this.mediaInfo =
                    MsgMediaInfo().also {
                        it.url = data.videoUrl
                        it.type = 2
                        it.cover = data.cover
                    }
                this.type = data.messageType
            }
            dataService?.sendCatHouseMessage(request) { isSuccess ->
                Logger.debugTagged(
                    "message",
                    "更新视频消息后的回调--$isSuccess---${data.videoUrl}---${File(data.videoUrl).exists()}"
                )
                if (isSuccess) {
                    if (!TextUtils.isEmpty(data.videoUrl)) {
                        try {
                            FileUtils.deleteFile(File(data.videoUrl))
                        } catch (e: Exception) {
                        }
                    }
                    sendMsgMap.remove(data.id)
                } else {
                    data.uploadState = BlockSendMsgData.STATE_FAILED
                }
                data.changeListener?.onMsgDataChanged(data.id, data)
            }
        }
    }

    /**
     * Returns true only for a stored entry in STATE_FAILED; unknown keys and idle or sending
     * entries give false.
     */
    fun isInUploadFailed(uuid: String): Boolean {
        val item = sendMsgMap[uuid]
        item?.let {
            Log.d("live", "isInUploadFailed upload state = "+uuid+", uploadState = "+it.uploadState)
            if (item.uploadState == BlockSendMsgData.STATE_FAILED) {
                return true
            }
        }
        return false
    }
}
