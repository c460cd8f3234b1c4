package com.cytavel.ads.base.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.VideoView

import com.cytavel.ads.provider.HBRatioHelper
import com.cytavel.ads.provider.RatioMethodInterface

/**
 * VideoView with ratio property.
 * */
open class RatioVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr), RatioMethodInterface {

    private val hbRatioHelper: HBRatioHelper
    /**
     * Playback position in ms, stored by pause(). 0 means start() does no seek. A new video or a
     * seek resets it; destroy() does not.
     */
    private var mCurrentPosition = 0

    init {
        hbRatioHelper = HBRatioHelper(context, this, attrs)
    }

    fun destroy() {
        stopPlayback()
    }

    fun initUri(uri: Uri) {
        mCurrentPosition = 0
        setVideoURI(uri)
    }

    /**
     * A ratio value of zero or less keeps VideoView's own measuring, which follows the video's
     * size. A positive value forces the helper's size with EXACTLY.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (hbRatioHelper.dimensionRatioValue > 0f) {
            val point = hbRatioHelper.getMeasurePoint(widthMeasureSpec, heightMeasureSpec)
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(point.x, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(point.y, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun pause() {
        // The position is read before super.pause(), while the player still reports it.
        mCurrentPosition = currentPosition
        super.pause()
    }

    override fun seekTo(msec: Int) {
        // A seek replaces the position saved in pause(), the one in start() included
        mCurrentPosition = 0
        super.seekTo(msec)
    }

    override fun setDimensionRatio(dimensionRatio: String) {
        hbRatioHelper.setDimensionRatio(dimensionRatio)
    }

    override fun setDimensionRatioSide(ratioSide: String) {
        hbRatioHelper.setDimensionRatioSide(ratioSide)
    }

    override fun setDimensionRatioValue(ratioValue: String) {
        hbRatioHelper.setDimensionRatioValue(ratioValue)
    }

    override fun start() {
        // Resume from the position saved in pause()
        if (mCurrentPosition != 0) {
            // Only seeks for a nonzero saved value. After a pause at 5000 ms, start() seeks to
            // 5000 once and then plays.
            seekTo(mCurrentPosition)
        }
        super.start()
    }
}
