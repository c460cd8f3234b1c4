/*
 * A VideoView that stretches video to its full measured size and reports first frame, completion
 * and errors through one VideoListener. initVideo registers the player listeners before setting
 * the URI and starting, so the prepared callback can capture the MediaPlayer that the volume
 * switches act on. Until then those switches do nothing.
 */
package com.cytavel.advertbundle.splash.view

import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.VideoView

class FullScreenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): VideoView(context, attrs, defStyleAttr) {
    private var mediaPlayer: MediaPlayer?=null
    private var videoListener: VideoListener?=null
    fun playVideoStart(currentPosition:Int){
        if (currentPosition != 0) {
            seekTo(currentPosition)
        }
        start()
    }
    fun initVideo(videoUri: Uri?) {
        if (videoUri == null) {
            throw IllegalArgumentException("Uri can not be null")
        }

        setOnPreparedListener {
            mediaPlayer = it
            // Every prepared playback starts muted and plays once.
            silentSwitchOn()
            mediaPlayer?.isLooping = false
            mediaPlayer?.setOnInfoListener { mp, what, extra ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    setBackgroundColor(Color.TRANSPARENT)
                    videoListener?.onPrepared()
                    return@setOnInfoListener true
                }
                return@setOnInfoListener false
            }
        }
        setOnErrorListener { mp, what, extra ->
            videoListener?.onError()
            // Returning true means VideoView shows no error dialog and does not call the
            // completion listener.
            return@setOnErrorListener true
        }
        setOnCompletionListener {
            videoListener?.onCompletion()
        }
        setVideoURI(videoUri!!)
        start()
    }

    fun setVideoListener(listener: VideoListener) {
        videoListener = listener
    }

    fun onPauseVideo() {
        pause()
    }

    fun onStopVideo() {
        stopPlayback()
    }

    /**
     * Both return null and do nothing while no MediaPlayer has been captured.
     */
    fun silentSwitchOn() = mediaPlayer?.setVolume(0f, 0f)
    fun silentSwitchOff() = mediaPlayer?.setVolume(1f, 1f)
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With minimum 0, getDefaultSize takes the spec size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, ignoring the video's aspect ratio.
        val width = View.getDefaultSize(0, widthMeasureSpec)
        val height = View.getDefaultSize(0, heightMeasureSpec)

        // 强制重设视频宽高:视频根据View的宽高拉伸
        setMeasuredDimension(width, height)
    }
    interface VideoListener {
        fun onPrepared()
        fun onCompletion()
        fun onError()
    }
}
