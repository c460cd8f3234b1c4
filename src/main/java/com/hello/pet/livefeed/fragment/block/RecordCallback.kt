/*
 * Receives recorder events for the live block. A snapshot gets a watermark before the fragment
 * shows it, and a finished recording updates the tracked send message for its cat house.
 */
package com.hello.pet.livefeed.fragment.block

import android.graphics.Bitmap
import android.util.Log
import com.hello.pet.livefeed.fragment.block.msg.BlockMessageMgr
import com.hello.pet.media.recorder.IPetRecordCallback
import com.hello.pet.media.tool.PetWaterMarkHelper

class RecordCallback(private val fragment: PetLiveBlockFragmentV2) : IPetRecordCallback{

    override fun onRecordSnapshot(catHouseId: String?, coverImage: Bitmap?) {
        Log.d("live", "requestMediaRecord, onCoverImage = $coverImage")
        // showScreenshot runs only from the helper's callback, and it receives the watermarked
        // result.
        PetWaterMarkHelper.getInstance().appendWaterMarker(coverImage) {
            fragment.showScreenshot(it)
        }

    }

    override fun onRecordFinished(catHouseId: String?, url: String?, duration: Int, fileSize: Int) {
        Log.d("live", "requestMediaRecord, onRecordFinish = $url, duration = $duration, total = $fileSize")

        // An empty or null url (recording stopped abnormally) drops the tracked message; a
        // finished recording hands its file to the message's upload.
        if (url.isNullOrEmpty()) {
            BlockMessageMgr.getInstance().removeSendMsg(catHouseId)
        } else {
            BlockMessageMgr.getInstance().updateSendResult(2, catHouseId, url)
            fragment.getSendMessageDialog()?.let {
                // The video is previewed only if the send dialog is currently open.
                if (it.isDialogShowing()) {
                    it.playVideo(url)
                }
            }
        }
    }

}
