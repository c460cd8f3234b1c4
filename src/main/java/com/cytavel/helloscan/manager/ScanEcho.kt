/*
 * Gives scan feedback and automatic lighting. start() records a ScanEchoListener, turns vibration
 * on, asks for a beep (dropped unless the ringer is in normal mode), prepares a MediaPlayer for
 * the raw beep, and optionally registers for light-sensor readings. playFeedback() then plays the
 * prepared beep and vibrates for 200 ms. A light reading at or below the threshold asks the
 * listener to turn the light on, unless it is already on or onLightCheck() has latched
 * lightToggled. stop() only unregisters the sensor, while release() also frees the player and
 * drops the listener.
 */
package com.cytavel.helloscan.manager

import android.app.Activity
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Vibrator
import com.hello.pet.R
import com.cytavel.helloscan.tracker.reportEvent

class ScanEcho : SensorEventListener {
    companion object {
        /**
         * Player volume for both channels on MediaPlayer's 0 to 1 scale, applied before prepare().
         */
        private const val BEEP_VOLUME = 0.10f
        private const val VIBRATE_DURATION_MS = 200L

        /**
         * Seeking to 0 means the next start() replays the beep from its beginning.
         */
        private fun rewindPlayer(mediaPlayerInstance: MediaPlayer) {
            mediaPlayerInstance.seekTo(0)
        }
    }

    /**
     * Stays null while beeping is off or when preparation failed; playFeedback's
     * mediaPlayer?.start() then plays nothing.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var sensorManager: SensorManager? = null
    private var beepEnabled = false
    private var vibrateEnabled = true
    private val beepResId = R.raw.scan_beep

    private var listener: ScanEchoListener? = null

    /**
     * Set only by onLightCheck() while the light is off; once true, sensor readings never switch
     * the light on again, and nothing here resets it.
     */
    private var lightToggled = false

    /**
     * Lux level at or below which onSensorChanged requests the light; it defaults to 10 and can be
     * replaced through setLightThreshold().
     */
    private var lightThreshold = 10

    // 播放完毕后重置
    private val completionListener = MediaPlayer.OnCompletionListener { mp -> rewindPlayer(mp) }


    private fun updateBeepEnabled(context: Context, playBeep: Boolean) {
        val am: AudioManager? = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Beep only in normal ringer mode; without an audio service the request is kept as is
        beepEnabled = if (am != null && am.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            false
        } else {
            playBeep
        }
    }


    private fun setVibrateEnabled(enabled: Boolean) {
        vibrateEnabled = enabled
    }

    private fun prepareBeep(context: Context) {
        // A second start() keeps the already prepared player instead of building another one.
        if (beepEnabled && mediaPlayer == null) {
            (context as? Activity)?.volumeControlStream = AudioManager.STREAM_MUSIC
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setOnCompletionListener(completionListener)

            val file: AssetFileDescriptor = context.resources.openRawResourceFd(getBeepResId(context))
            try {
                mediaPlayer?.setDataSource(file.fileDescriptor, file.startOffset, file.length)
                file.close()
                mediaPlayer?.setVolume(BEEP_VOLUME, BEEP_VOLUME)
                mediaPlayer?.prepare()
            } catch (ioe: java.lang.Exception) {
                // Any failure while setting the source or preparing clears the reference, so
                // beeping stops without the exception escaping.
                mediaPlayer = null
            }
        }
    }

    private fun getBeepResId(context: Context): Int {
        return try {
            context.resources.openRawResource(beepResId)
            beepResId
        } catch (ioe: java.lang.Exception) {
            ioe.printStackTrace()
            R.raw.scan_beep
        }
    }

    private fun updateSensor(context: Context, enable: Boolean) {
        if (enable) {
            startLightSensor(context)
        } else {
            stopLightSensor()
        }
    }

    private fun stopLightSensor() {
        sensorManager?.unregisterListener(this)
    }

    private fun startLightSensor(context: Context) {
        val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        // Stored after registering so that stopLightSensor() can unregister this listener later.
        this.sensorManager = sensorManager
    }

    override fun onSensorChanged(event: SensorEvent) {
        try {
            val light = event.values[0]
            val lightOn = listener?.isLightOn() ?: false
            // For example, with threshold 10 a reading of 8 requests the light when it is off and
            // not latched, while a reading of 12 does nothing.
            if (light <= lightThreshold && (!lightToggled && !lightOn)) {
                listener?.toggleLight(true)
            }
        } catch (e: Exception) {
            // Listener failures become a lightChangeError event instead of propagating out of the
            // sensor callback.
            reportEvent("lightChangeError", e.message)
        }
    }

    /**
     * With the light off, or with no listener, this latches lightToggled; with the light on it has
     * no effect and can be called again later.
     */
    fun onLightCheck() {
        if (lightToggled) {
            return
        }
        val lightOn = listener?.isLightOn() ?: false
        if (!lightOn) {
            lightToggled = true
        }
    }

    fun setLightThreshold(lightThreshold: Int) {
        this.lightThreshold = lightThreshold
    }

    /**
     * The beep plays only when a player was prepared; the vibration uses the vibrator service each
     * time it is enabled.
     */
    fun playFeedback(context: Context) {
        if (beepEnabled) {
            mediaPlayer?.start()
        }
        if (vibrateEnabled) {
            val vibrator: Vibrator = context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VIBRATE_DURATION_MS)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Do nothing
    }

    /**
     * Order matters here: the beep flag must be settled before prepareBeep(), which builds the
     * player only when beeping is enabled.
     */
    fun start(context: Context, listener: ScanEchoListener, enableLightSensor: Boolean) {
        this.listener = listener
        setVibrateEnabled(true)
        updateBeepEnabled(context, true)
        prepareBeep(context)
        updateSensor(context, enableLightSensor)

    }

    /**
     * The player and listener are kept, so a later start() can resume; release() frees them.
     */
    fun stop() {
        stopLightSensor()
    }

    /**
     * Unregisters the sensor and frees the player and the listener; start() builds them again.
     */
    fun release() {
        stopLightSensor()
        mediaPlayer?.release()
        mediaPlayer = null
        listener = null
    }


}
