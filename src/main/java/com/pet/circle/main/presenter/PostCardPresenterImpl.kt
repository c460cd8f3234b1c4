package com.pet.circle.main.presenter

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.hello.pet.R
import com.hello.pet.support.alert.wukong.model.ChatShareData
import com.hello.pet.support.alert.wukong.model.Label
import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.moments.business.launch.upload.task.UploadImageTask
import com.cytavel.publicbundle.logger.Logger
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.pet.circle.main.model.PostCardPublishRequest
import com.pet.circle.main.model.PublishContentType
import com.pet.circle.main.model.PublishResponse
import com.pet.circle.main.model.TopicInfo
import com.pet.circle.main.publishtask.IPublishTask
import com.pet.circle.main.publishtask.PublishChain
import com.pet.circle.main.publishtask.PublishListener
import com.pet.circle.main.publishtask.tasks.PublishTask
import com.pet.circle.main.publishtask.tasks.StartPublishTask
import com.pet.circle.main.publishtask.tasks.UploadVideoTask
import com.pet.circle.main.ubt.ImageInfoEntity
import com.pet.circle.main.ubt.PostCardClickUBT
import com.pet.circle.main.upload.UploadClient
import com.pet.circle.main.utils.ioThread
import org.jetbrains.anko.runOnUiThread

/**
 * Builds a post from text, one video or a set of images, an optional cat house, topics and
 * optional chat share data, then runs it as a PublishChain of tasks on an I/O thread. The chain is
 * StartPublishTask, one upload task per media item, then PublishTask. The presenter is passed to
 * both PublishChain and PublishTask as their PublishListener, so its onStart, onComplete, onCancel
 * and onFail overrides report back here. Those callbacks update publishStatus and fill
 * PostCardClickUBT's shared tracking maps according to its mContentType. They also update the view
 * on the UI thread. The scene source, house, share data and topics must be set before submit to
 * take part in the request.
 */
class PostCardPresenterImpl(context: Context, var mView: IPostCardPresenter.IView?)
    : AbstractMustLoginPresenter(context, mView), IPostCardPresenter,
        PublishListener {

    /**
     * Copied into every request; mFrom and mAdSource are read only for tracking, where an unset
     * mFrom becomes the text "null" through toString().
     */
    private var mSceneSource: Int? = null
    private var mFrom: String? = null
    private var mAdSource: String? = null

    private var STATUS_NONE = 0
    private val STATUS_PUBLISHING = 1
    private val STATUS_PUBLISH_ERROR = 2

    /**
     * STATUS_PUBLISHING is set in onStart; submit and each terminal callback set it back to
     * STATUS_NONE.
     */
    private var publishStatus = STATUS_NONE

    private var mHouseId: String? = null
    private var mHouseName: String? = null

    // 上传的话题
    private var mUploadTopicInfo: MutableList<TopicInfo> = ArrayList()
    /**
     * Returns the live list, not a copy, so edits made through it are what submit and onComplete
     * read.
     */
    val uploadTopicList
        get() = mUploadTopicInfo

    //Im中自定义Card模型
    private var mChatShareData: ChatShareData? = null


    fun setSceneSource(source: Int?) {
        mSceneSource = source
    }

    /**
     * True from onStart until onComplete, onCancel or onFail resets the status.
     */
    fun isPublishing(): Boolean {
        return publishStatus != STATUS_NONE
    }


    /**
     * A null or empty id makes hasCatHouse false, so no catHouseId is sent on submit.
     */
    override fun changeCatHouse(catHouseID: String?, catHouseName: String?, refreshView: Boolean) {
        mHouseId = catHouseID
        mHouseName = catHouseName
        if (refreshView) {
            mView?.onAddressChanged(catHouseName)
        }
    }


    /**
     * 发送
     */
    override fun submit(text: String?, result: ArrayList<LocalMedia?>?) {

        // 仅当文字为空且传入的媒体列表为空列表时提示内容为空
        if (TextUtils.isEmpty(text) && result?.size == 0) {
            // A null media list with empty text is not rejected here, because null?.size == 0 is
            // false, and it continues as a text post.
            mView?.showMessage(
                    context.getString(R.string.post_card_publish_content_empty))
            return
        }
        // Resets the status before building; it becomes publishing only once the chain calls
        // onStart.
        publishStatus = STATUS_NONE

        // publish request model
        var publishRequest = PostCardPublishRequest()
        publishRequest.sceneSource = mSceneSource
        if (!mUploadTopicInfo.isEmpty()) {
            publishRequest.topicList = mUploadTopicInfo
        }
        publishRequest.content = text
        if (hasCatHouse()) {
            // Only a non-empty house id is attached.
            publishRequest.catHouseId = mHouseId
        }

        //Im中自定义Card模型
        mChatShareData?.let {
            try {
                // Round-trips the labels through JSON so they become typed Label objects, then
                // writes them back onto the shared ChatShareData. If this throws, groupInfo stays
                // unset, yet contentType below still becomes CHAT_GROUP_SHARE.
                val labelArray = JSONArray.parseArray(JSONObject.toJSONString(it.labels))
                val labels = JSONArray.parseArray(labelArray.toJSONString(),
                        Label::class.java)
                it.labels = labels as java.util.ArrayList<Label>?
                publishRequest.groupInfo = mChatShareData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 构造上传链表
        val taskList = ArrayList<IPublishTask>()
        // 开始发布
        taskList.add(StartPublishTask(context))
        if (result != null && result.size > 0) {
            // Only the first item decides the kind. When it is a video, only that item is uploaded
            // and any others are ignored.
            if (PictureMimeType.isHasVideo(result[0]?.mimeType)) {

                // 0 marks a video post for the tracking branches in onComplete and onFail. A
                // text-only submit does not set this value.
                PostCardClickUBT.mContentType = 0
                // 上传的是一个视频
                val video = result[0]!!
                // A rejected video returns before any task runs, so publishStatus stays
                // STATUS_NONE.
                if (!checkVideo(video)) {
                    return
                }
                Logger.debug("postCard--> mimeType=${video.mimeType}")
                PostCardClickUBT.uploadVideoMap["format"] = video.mimeType
                publishRequest.contentType = PublishContentType.VIDEO.value
                // Uploads the compressed file when one exists, otherwise the original.
                val videoPath = if (video.compressPath.isNullOrEmpty()) {
                    video.realPath
                } else {
                    video.compressPath
                }
                taskList.add(UploadVideoTask(context, video, videoPath))

            } else {

                // 1 marks an image post for tracking.
                PostCardClickUBT.mContentType = 1
                // 上传的是图片
                publishRequest.contentType = PublishContentType.PIC_OR_TEXT.value
                result.forEach {
                    PostCardClickUBT.setImageInfoMap(
                            it?.realPath.toString(), ImageInfoEntity()
                    )
                    // Entries are keyed by realPath.toString(), so a null item or path is keyed
                    // under "null".
                    var imageInfoEntity = PostCardClickUBT.getImageInfoEntity(it?.realPath.toString())
                    imageInfoEntity?.format = it?.mimeType
                    taskList.add(UploadImageTask(context, true, it))
                }
            }

        } else {
            // 发送文字内容
            publishRequest.contentType = PublishContentType.PIC_OR_TEXT.value
        }
        // 私信分享时使用群分享的内容类型
        if (mChatShareData != null) {
            // Applied after the media branch, so it overrides the video or picture type.
            publishRequest.contentType = PublishContentType.CHAT_GROUP_SHARE.value
        }
        // 将发布任务加入链表
        taskList.add(PublishTask(context, this))
        // Task order matters: the start task first, then the uploads, then the publish task that
        // sends the built request.
        val chain = PublishChain(taskList, this, publishRequest)
        // Runs the chain off the main thread, which is why the callbacks post to the UI thread.
        ioThread { chain.next() }
    }

    /**
     * 校验视频
     */
    private fun checkVideo(video: LocalMedia): Boolean {
        if (video.realPath.isNullOrEmpty()) {
            mView?.showMessage("无法获取视频路径，请重新选择")
            return false
        }
        // Duration is in milliseconds: 999 fails here, while 300999 passes the next check because
        // 300999 / 1000 is 300.
        if (video.duration < 1 * 1000) {
            mView?.showMessage("视频过短，请重新选择")
            return false
        }
        // 301000 gives 301 and is rejected, so the limit is 300 whole seconds.
        if (video.duration / 1000 > 300) {
            mView?.showMessage("视频最长${getVideoNoticeText(300)}，请重新选择")
            return false
        }
        return true
    }

    private fun getVideoNoticeText(maxDuration: Int): String {
        // 300 gives "5分钟" and 90 gives "90秒".
        return if (maxDuration % 60L == 0L) "${maxDuration / 60}分钟" else "${maxDuration}秒"
    }

    override fun updateOssKey() {
        UploadClient.instance.updateConfig()
    }


    override fun hasCatHouse(): Boolean {
        return !TextUtils.isEmpty(mHouseId)
    }


    override fun setChatShareData(chatShareData: ChatShareData?) {
        mChatShareData = chatShareData
    }

    override fun checkLogin() {
        // Only an unlogged user triggers the login error path.
        if (!isLogin()) {
            notLoginOrTokenInvalidError()
        }
    }

    override fun onStart() {
        publishStatus = STATUS_PUBLISHING
        // Posted to the UI thread because the chain runs on the I/O thread.
        context.runOnUiThread { mView?.showLoading("正在上传") }
    }

    override fun onComplete(publishResp: PublishResponse) {
        var contentTopicId = ArrayList<String>()
        mUploadTopicInfo.forEach {
            // A topic with a null id contributes an empty string to the JSON array sent to
            // tracking.
            contentTopicId.add(it.id ?: "")
        }
        PetRecTraceManager.getRecTraceManager(mAdSource)?.publicshSuccessTrackClick(publishResp.id.toString(),mFrom.toString(),JSON.toJSONString(contentTopicId))

        // Records success with result "0" in the map chosen by the last media submit.
        if(PostCardClickUBT.mContentType == 0){
            //流量统计埋点-视频发布
            PostCardClickUBT.uploadVideoMap["publishResult"] = "0"
            PostCardClickUBT.uploadVideoMap["from"] = mFrom.toString()
            PostCardClickUBT.submitTrackUploadVideo()
        } else if (PostCardClickUBT.mContentType == 1){
            //流量统计埋点-图片发布
            PostCardClickUBT.uploadImageMap["state"] = "0"//成功
            PostCardClickUBT.uploadImageMap["from"] = mFrom.toString()
            PostCardClickUBT.submitTrackUploadImage()
        }

        // Reset before the UI work, so isPublishing is already false when the view reacts.
        publishStatus = STATUS_NONE
        context.runOnUiThread {
            mView?.hideLoading()
            mView?.showMessage(context.getString(R.string.post_card_publish_success))
            mView?.submitSuccess(publishResp.id ?: "")
        }
    }

    override fun onCancel() {
        publishStatus = STATUS_NONE
        // Cancellation records no tracking data.
        context.runOnUiThread {
            mView?.hideLoading()
            mView?.showMessage(context.getString(R.string.post_card_publish_cancel))
        }
    }

    override fun onFail(code: Int, msg: String) {
        // Failure records "1" with the code and message in the same map that success would use.
        if(PostCardClickUBT.mContentType == 0){
            PostCardClickUBT.uploadVideoMap["publishResult"] = "1"
            PostCardClickUBT.uploadVideoMap["publishFailCode"] = code.toString()
            PostCardClickUBT.uploadVideoMap["publishFailMsg"] = msg.toString()
            PostCardClickUBT.uploadVideoMap["from"] = mFrom.toString()
            PostCardClickUBT.submitTrackUploadVideo()
        } else if (PostCardClickUBT.mContentType == 1){
            PostCardClickUBT.uploadImageMap["state"] = "1"
            PostCardClickUBT.uploadImageMap["publishFailCode"] = code.toString()
            PostCardClickUBT.uploadImageMap["publishFailMsg"] = msg.toString()
            PostCardClickUBT.uploadImageMap["from"] = mFrom.toString()
            PostCardClickUBT.submitTrackUploadImage()
        }

        publishStatus = STATUS_NONE
        context.runOnUiThread {
            mView?.hideLoading()
            // Falls back to the generic failure text when the server message is empty.
            if (msg.isNullOrEmpty()) {
                mView?.showMessage(
                        context.getString(R.string.post_card_publish_fail))
            } else {
                mView?.showMessage(msg)
            }
        }
    }

    override fun onProgress(current: Int, max: Int) {
        // Progress is only logged; the view is not updated.
        HiLogger.debug("发布正在处理中\\n$current%\"")
    }


    /**
     * Used only to pick the trace manager in onComplete.
     */
    fun setAdSource(adSource: String?) {
        this.mAdSource = adSource
    }

    /**
     * Sent with success and failure tracking; it must be set before the callbacks fire.
     */
    fun setFrom(from: String?) {
        this.mFrom = from
    }

}
