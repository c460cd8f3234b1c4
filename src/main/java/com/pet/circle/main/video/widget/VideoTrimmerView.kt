package com.pet.circle.main.video.widget

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import com.hello.pet.R
import com.pet.circle.main.config.MT_VIDEO_UPLOAD_DURATION_MAX_SECOND
import com.pet.circle.main.utils.VideoCompressHelper
import com.pet.circle.main.utils.interfaces.IVideoTrimmerView
import com.pet.circle.main.utils.interfaces.VideoTrimListener
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.Executors

/**
 * Plays the picked video and lets the user choose the part to keep: a window of at most
 * [MT_VIDEO_UPLOAD_DURATION_MAX_SECOND] seconds whose start the slider moves. "完成" cuts that
 * window into a new file (samples copied from the nearest key frame before the start, no
 * re-encoding) and reports it to the [VideoTrimListener]; a video no longer than the window is
 * handed on as it is.
 */
class VideoTrimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IVideoTrimmerView {

    private val videoView = VideoView(context)
    private val rangeBar = SeekBar(context)
    private val rangeText = TextView(context)
    private val handler = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()

    private var listener: VideoTrimListener? = null
    private var sourcePath: String? = null
    private var durationMs = 0L
    private var startMs = 0L
    private var pausedPosition = 0
    private var restoreState = false

    /** Keeps playback inside the chosen window. */
    private val loopCheck = object : Runnable {
        override fun run() {
            if (videoView.isPlaying && videoView.currentPosition >= endMs()) {
                videoView.seekTo(startMs.toInt())
            }
            handler.postDelayed(this, 100)
        }
    }

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.addView(videoView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        rangeText.gravity = Gravity.CENTER
        column.addView(rangeText)
        column.addView(rangeBar)
        val buttons = LinearLayout(context)
        val cancel = Button(context)
        cancel.text = context.getString(R.string.video_trim_cancel)
        cancel.setOnClickListener { listener?.onCancel() }
        val finish = Button(context)
        finish.text = context.getString(R.string.video_trim_finish)
        finish.setOnClickListener { trim() }
        buttons.addView(cancel, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(finish, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        column.addView(buttons)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        rangeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                startMs = progress.toLong()
                showRange()
                if (fromUser) {
                    videoView.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setOnTrimVideoListener(listener: VideoTrimListener?) {
        this.listener = listener
    }

    /**
     * Reads the video's length, sets the slider's range so the window stays inside the video and
     * starts playing from the beginning.
     */
    fun initVideoByURI(uri: Uri) {
        val path = uri.path ?: uri.toString()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull() ?: 0L
        } finally {
            retriever.release()
        }
        sourcePath = path
        startMs = 0
        rangeBar.max = (durationMs - maxWindowMs()).coerceAtLeast(0).toInt()
        rangeBar.progress = 0
        rangeBar.isEnabled = rangeBar.max > 0
        showRange()
        videoView.setVideoURI(uri)
        videoView.setOnPreparedListener { videoView.start() }
        handler.post(loopCheck)
    }

    fun onVideoPause() {
        if (videoView.isPlaying) {
            pausedPosition = videoView.currentPosition
            videoView.pause()
        }
    }

    /** When set, the next time the view is shown again playback goes on where it was paused. */
    fun setRestoreState(restoreState: Boolean) {
        this.restoreState = restoreState
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE && restoreState) {
            restoreState = false
            videoView.seekTo(pausedPosition)
            videoView.start()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(loopCheck)
        videoView.stopPlayback()
        worker.shutdown()
    }

    private fun maxWindowMs() = MT_VIDEO_UPLOAD_DURATION_MAX_SECOND * 1000L

    private fun endMs() = (startMs + maxWindowMs()).coerceAtMost(durationMs)

    private fun showRange() {
        rangeText.text = context.getString(
            R.string.video_trim_range, startMs / 1000, endMs() / 1000
        )
    }

    private fun trim() {
        val source = sourcePath ?: return
        val listener = listener ?: return
        listener.onStartTrim()
        if (durationMs <= maxWindowMs()) {
            listener.onFinishTrim(source)
            return
        }
        val from = startMs
        val to = endMs()
        val dir = File(VideoCompressHelper.getVideoTempDir(context))
        dir.mkdirs()
        val target = File(dir, "trim_${System.currentTimeMillis()}.mp4")
        if (worker.isShutdown) {
            return
        }
        worker.execute {
            val result = try {
                cut(source, target.absolutePath, from * 1000, to * 1000)
                target.absolutePath
            } catch (e: Exception) {
                target.delete()
                null
            }
            handler.post {
                if (result != null) listener.onFinishTrim(result) else listener.onFailed()
            }
        }
    }

    /** Copies the samples between [fromUs] and [toUs] of every track into a new mp4. */
    private fun cut(source: String, target: String, fromUs: Long, toUs: Long) {
        val extractor = MediaExtractor()
        val muxer = MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        try {
            extractor.setDataSource(source)
            val tracks = HashMap<Int, Int>()
            var bufferSize = 1024 * 1024
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (!mime.startsWith("video/") && !mime.startsWith("audio/")) continue
                extractor.selectTrack(i)
                tracks[i] = muxer.addTrack(format)
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = maxOf(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                }
            }
            MediaMetadataRetriever().run {
                try {
                    setDataSource(source)
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        ?.toIntOrNull()?.let { muxer.setOrientationHint(it) }
                } finally {
                    release()
                }
            }
            muxer.start()
            extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val buffer = ByteBuffer.allocate(bufferSize)
            val info = MediaCodec.BufferInfo()
            while (true) {
                info.size = extractor.readSampleData(buffer, 0)
                if (info.size < 0) break
                val time = extractor.sampleTime
                if (time > toUs) break
                info.offset = 0
                info.presentationTimeUs = time
                info.flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) {
                    MediaCodec.BUFFER_FLAG_KEY_FRAME
                } else {
                    0
                }
                muxer.writeSampleData(tracks[extractor.sampleTrackIndex] ?: break, buffer, info)
                extractor.advance()
            }
            muxer.stop()
        } finally {
            muxer.release()
            extractor.release()
        }
    }
}
