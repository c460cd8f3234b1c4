package com.cytavel.middle.securitycenter.util

import android.os.SystemClock
import android.widget.Chronometer
import java.util.Locale

/**
 * 录音计时统一显示为 时:分:秒 (Chronometer 默认不足一小时只显示 分:秒).
 */
class ChronometerFormatFix : Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer) {
        chronometer.text = format(SystemClock.elapsedRealtime() - chronometer.base)
    }

    companion object {
        fun format(elapsedMillis: Long): String {
            val seconds = if (elapsedMillis > 0) elapsedMillis / 1000 else 0
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        }
    }
}
