package com.hello.pet.livefeed.fragment.block

import android.text.TextUtils
import com.hello.pet.livefeed.fragment.block.msg.BlockMessageMgr
import com.hello.pet.livefeed.repo.model.MsgMediaInfo
import com.hello.pet.livefeed.repo.request.CatHouseSendMessageRequest
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.FileUtils
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * 发送直播消息的结果回调
 */
internal class SendChatMessageCallback(
    private val path: Ref.ObjectRef<String?>,
    private val minfo: MsgMediaInfo?,
    private val fragment: PetLiveBlockFragmentV2,
    private val id: String?,
    private val request: CatHouseSendMessageRequest
) : (Boolean) -> Unit {

    /**
     * Only a successful image send caches the path. The temporary file at path is deleted only on
     * success.
     */
    override fun invoke(result: Boolean) {
        // A message sent without a local file (text only) has no path to check.
        Logger.debugTagged("信息流", "发送直播消息后的回调--$result---${path.element}---${path.element?.let { File(it).exists() }}")
        if (result) {
            // Type 2 is the only type whose uploaded image becomes the tracked message's cover.
            if (minfo?.type == 2) {
                // 发送图片成功后缓存图片路径
                BlockMessageMgr.getInstance().updateCoverUrl(id ?: "", request.imgPath)
            }
            if (!TextUtils.isEmpty(path.element)) {
                // A failed delete is swallowed, so the send still counts as successful.
                try {
                    FileUtils.deleteFile(File(path.element))
                } catch (e: Exception) {}
            }
        } else {
            // On failure the file at path is kept.
            fragment.showMessage("发送失败")
        }
    }
}
