package com.hello.pet.livefeed.feed

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.hello.pet.media.recorder.PetMediaRecorder
import com.hello.pet.support.alert.wukong.PetIMChatShareListAlert

/**
 * Feeding in the live rooms: one process-wide manager that the block data service prepares each
 * time a room is entered, so a feed started from the room goes out for the signed-in pet user.
 */
class PetFeedManager private constructor() {

    companion object {
        private val instance = PetFeedManager()

        @JvmStatic
        fun getInstance(): PetFeedManager = instance
    }

    /** Application context of the last room entered; null before any room was entered. */
    var appContext: Context? = null
        private set

    /** Pet user id of the signed-in account; empty when logged out. */
    var userId: String = ""
        private set

    /**
     * Called on every room entry: keeps the application context (never an Activity) and the user
     * the next feed request is made for.
     */
    fun initFeed(context: Context?, userId: String) {
        context?.let { appContext = it.applicationContext }
        this.userId = userId
    }

    /** Cat house of the block on screen: the one a feed started now goes to. */
    var catHouseId: String? = null
        private set

    /** Recorder of that block's stream (it records the feeding), null for a block without one. */
    var mediaRecorder: PetMediaRecorder? = null
        private set

    /** Called by a block when it comes on screen, with its stream recorder and cat house. */
    fun dispatchRoomData(recorder: PetMediaRecorder?, catHouseId: String?) {
        mediaRecorder = recorder
        this.catHouseId = catHouseId
    }

    /**
     * Offers a downloaded picture (mediaType 1) or a video with its downloaded cover (2) to the
     * user's group chats: the group-list alert gets the media and sends it to the group picked.
     */
    fun shareMediaToGroupChat(activity: AppCompatActivity, imagePath: String?, videoUrl: String?, coverPath: String?, mediaType: Int) {
        val media = hashMapOf<String, Any>(
            "mediaType" to mediaType,
            "imagePath" to (imagePath ?: ""),
            "videoUrl" to (videoUrl ?: ""),
            "coverPath" to (coverPath ?: "")
        )
        PetIMChatShareListAlert(activity, media).show()
    }
}
