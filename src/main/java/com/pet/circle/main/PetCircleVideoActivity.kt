/*
 * Plays one video full screen from a URL passed in the launch intent, and reports page enter and
 * leave events tagged with the post id and a source name. onCreate builds the player with caching
 * and adaptive bitrate, binds it to the PlayerView and starts it. onPause stops playback and
 * onResume restarts it, with mStopped ensuring that only a resume after a pause re-prepares the
 * player. onDestroy resets the player.
 */
package com.pet.circle.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.ui.PlayerView
import com.hello.pet.R
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.hello.petplayer.IPlayer
import com.hello.petplayer.PlayerParams
import com.hello.petplayer.impl.PetExoPlayerImpl
import com.hello.petplayer.ubt.PetVideoUbt
import com.cytavel.routerprotocol.service.pet.config.PetAbConfigConstants

import java.util.HashMap

class PetCircleVideoActivity : AppCompatActivity() {
    private var player: IPlayer? = null
    /**
     * Playback info handed to the player for its tracking; startTime is refreshed on each start
     * and resume.
     */
    private var videoUbt = PetVideoUbt.VideoInfo()
    private var mPostId : String?=null
    private var mFrom = ""
    /**
     * True between onPause and the next onResume.
     */
    private var mStopped = false
    companion object {
        private const val KEY_URL = "key_url"
        private const val POST_ID = "post_id"

        /**
         * Entry point for other screens; onCreate reads these extras back.
         */
        fun start(context: Context, url: String, postId: String, from :Int) {
            val intent = Intent(context, PetCircleVideoActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(POST_ID,postId)
            intent.putExtra("from",from)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pet_circle_video_activity)
        val url: String? = intent.getStringExtra(KEY_URL)
        mPostId = intent.getStringExtra(POST_ID)
        // Maps the caller's code to the source name sent with page events: 2 gives
        // app_miaowa_mine, and any unknown code gives an empty string.
        mFrom = when(intent.getIntExtra("from",0)){
            1->"miaowa_app_friends"
            2->"app_miaowa_mine"
            3->"miaowa_topic"
            else-> ""
        }
        // A missing or empty URL closes the screen before the player is built, so player stays
        // null and the later lifecycle calls skip it.
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }

        findViewById<ImageView>(R.id.imageClose).setOnClickListener {
            onBackPressed()
        }

        videoUbt.playType = 1
        // Not null here because of the empty check above.
        videoUbt.videoUrl = url!!
        videoUbt.isFullScreen = true
        videoUbt.playerName = "全屏播放器"

        player = PetExoPlayerImpl(
            this,
            PlayerParams().apply {
                // Auto play is off, but start is called explicitly below after prepare.
                autoPlay = false
                useCache = true
                // The mute state follows the AB config flag.
                isMuted = PetAbConfigConstants.enabled
                playWhenReady = true
                videoInfo = videoUbt
                enableAbr = true
                minBufferMs = 15000
                bufferForPlaybackMs = 1000
            }
        )
        player?.setVideoInfo(videoUbt)

        findViewById<PlayerView>(R.id.playerView).player = player?.getExoPlayer()
        player?.let {
            it.setDataSourcePath(url)
            it.prepare()
            videoUbt.startTime = System.currentTimeMillis()
            it.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reset is the last call made on the player.
        player?.reset()
    }

    override fun onPause() {
        super.onPause()
        player?.stop()
        mStopped = true
        PetUbt.trackPageOutHash(PetPageOutEvent("miaowa_postvideo"), HashMap<String,String>().apply {
            // toString on a missing post id yields the text null.
            put("business_id",mPostId.toString())
            put("from", mFrom)
        })
    }

    override fun onResume() {
        super.onResume()
        videoUbt.startTime = System.currentTimeMillis()
        // The first onResume after onCreate skips this because onCreate already started playback;
        // only a resume after onPause re-prepares and starts.
        if (mStopped) {
            mStopped = false
            player?.let {
                it.prepare()
                it.start()
            }
        }
        // The enter event carries the same keys as the leave event in onPause.
        PetUbt.trackPageHash(PetPageEvent("miaowa_postvideo"), HashMap<String,String>().apply {
            put("business_id",mPostId.toString())
            put("from", mFrom)
        })
    }
}
