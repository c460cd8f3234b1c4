/*
 * Wraps one MediaPlayer that plays a URI onto a caller's Surface. It starts playback as soon as
 * async preparation ends and forwards prepared, error and completion events to a single
 * MediaListener. play tears down any previous player and builds a fresh one, so each call starts
 * from scratch. release must be called when done so the native player is freed.
 */
package com.cytavel.middle.securitycenter.video

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnPreparedListener
import android.net.Uri
import android.view.Surface

class SCMediaPlayer(context: Context) {
    private var player: MediaPlayer? = null
    private var context: Context? = context

    var listener: MediaListener? = null

    private val preparedListener = OnPreparedListener {
        onPrepared(it)
    }

    private val completionListener = OnCompletionListener {
        onCompletion()
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not follow it with a
     * completion callback.
     */
    var errorListener = OnErrorListener { mediaPlayer, i, i1 ->
        onError()
        true
    }

    /**
     * Playback starts here automatically; callers only learn of it through listener.onPrepared.
     */
    private fun onPrepared(mediaPlayer: MediaPlayer) {
        player!!.start()
        listener?.onPrepared(mediaPlayer)
    }

    private fun onError() {
        listener?.onError()
    }

    private fun onCompletion() {
        listener?.onCompletion()
    }

    fun play(surface: Surface?, uri: Uri?): MediaPlayer? {
        if (uri == null) {
            return null
        }
        // release sets player to null, so the null check below always creates a new MediaPlayer.
        release()
        if (player == null) {
            player = MediaPlayer()
        }
        try {
            player!!.reset()
            player!!.setSurface(surface)
            player!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player!!.setOnPreparedListener(preparedListener)
            player!!.setOnErrorListener(errorListener)
            player!!.setOnCompletionListener(completionListener)
            player!!.setDataSource(context!!, uri)
            // With looping on, the clip restarts at its end instead of finishing.
            player!!.isLooping = true
            player!!.prepareAsync()
            return player
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun isPlaying():Boolean {
        return player?.isPlaying ?: false
    }

    fun release() {
        if (player == null) {
            return
        }
        if (player!!.isPlaying) {
            player!!.pause()
        }
        player!!.reset()
        player!!.release()
        player = null
    }

    interface MediaListener {
        fun onCompletion()
        fun onPrepared(player: MediaPlayer)
        fun onError()
    }
}
