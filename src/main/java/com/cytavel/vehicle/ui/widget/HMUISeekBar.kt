/*
 * A slide-to-confirm bar: the thumb is a frame that widens as the user drags right from its left
 * edge. Releasing it short of the bar's full width animates it back to the default width, while
 * reaching full width disables the thumb and calls the listener's onSuccess once. Every layout
 * change of the thumb turns its width into a progress fraction, which goes to the listener and
 * fades out the centred hint text. The inRecycleView flag, thumb width and animator are shared
 * between the touch handler, the layout listener and the lifecycle callbacks, and reset() returns
 * the bar to its start state.
 */
package com.cytavel.vehicle.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

import com.cytavel.hellobikeatlas.R

class HMUISeekBar :FrameLayout{

    /**
     * When true, each touch on the thumb asks the parent not to intercept, so a scrolling
     * container does not take the horizontal drag.
     */
    private var inRecycleView=false
    private var mValueAnimator:ValueAnimator?=null
    private var defaultThumbWidth=200f
    /**
     * Unclamped drag width, which may run below the default or past the bar width; only the
     * clamped value is applied to the layout.
     */
    private var widthP=defaultThumbWidth

    private var progress: Drawable? =null
    private var tvHint:TextView?=null
    private var progressIV : FrameLayout?=null

    constructor(context: Context): super(context){
        createViews()
    }

    constructor(context: Context,attrs: AttributeSet): this(context,attrs,0)

    constructor(context: Context,attrs: AttributeSet,defStyleAttr:Int): super(context,attrs,defStyleAttr){
        val t=context.obtainStyledAttributes(attrs, R.styleable.HMUISeekBar)
        // styleable indices: 0 = background, 1 = thumb width, 2 = thumb drawable
        t.getDrawable(0)?.run {
            background=this
        }
        // Read before createViews() so that the thumb is created at the styled width; the
        // one-argument constructor keeps the 200px default and a null thumb drawable.
        defaultThumbWidth=t.getDimension(1,200f)
        progress=t.getDrawable(2)
        t.recycle()

        createViews()
    }

    /**
     * The hint is added before the thumb, so the thumb is drawn on top of it; init() needs
     * progressIV to exist before it can attach the listeners.
     */
    private fun createViews(){
        tvHint= TextView(context).apply {
            setTextColor(Color.parseColor("#242729"))
            textSize=16f
            typeface= Typeface.DEFAULT_BOLD
            this@HMUISeekBar.addView(this, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        progressIV= FrameLayout(context).apply {
            background=progress
            this@HMUISeekBar.addView(this, LayoutParams(defaultThumbWidth.toInt(),ViewGroup.LayoutParams.MATCH_PARENT))
        }
        init()
    }

    private var lastTouchX=0f
    private var iProgressListener: IProgressListener?=null

    private fun init(){
        //滑动
        progressIV?.setOnTouchListener{ it, event ->
            if(inRecycleView){
                it.parent?.requestDisallowInterceptTouchEvent(true)
            }
            when(event.action){

                MotionEvent.ACTION_DOWN->{
                    lastTouchX=event.x
                    // Each drag starts from the default width, because a thumb that is not at full
                    // width has been animated back to it.
                    widthP= defaultThumbWidth
                }
                MotionEvent.ACTION_MOVE->{
                    widthP += event.x-lastTouchX
                    lastTouchX=event.x
                    it?.layoutParams?.run {
                        // Clamped to between the default width and the bar width; for example,
                        // with a default of 200 and a bar of 1000, a raw width of 150 gives 200
                        // and a raw width of 1300 gives 1000.
                        width=widthP.coerceAtLeast(defaultThumbWidth).toInt().coerceAtMost(this@HMUISeekBar.width)
                    }
                    it.requestLayout()
                }
                MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL->{
                    // Here this is the seek bar, so the check asks whether the thumb has been
                    // stretched across the whole bar.
                    if(it.width<this.width){
                        mValueAnimator?.cancel()
                        mValueAnimator= ValueAnimator.ofInt(it.layoutParams?.width?:0,defaultThumbWidth.toInt()).apply {
                            addUpdateListener { animator ->
                                it.layoutParams?.run {
                                    width=animator.animatedValue as Int
                                }
                                it.requestLayout()
                            }
                            duration=1000L*(it.layoutParams?.width?:(0-defaultThumbWidth.toInt()))/2000
                        }
                        mValueAnimator?.start()
                    }else{
                        // A disabled view no longer delivers touches to its OnTouchListener, so
                        // the thumb stays locked at full width until reset() enables it again.
                        progressIV?.isEnabled=false
                        iProgressListener?.onSuccess(this@HMUISeekBar)
                    }
                }
            }
            return@setOnTouchListener true
        }
        progressIV?.addOnLayoutChangeListener{ it, _, _, _, _, _, _, _, _ ->
            val progress =(it.width-defaultThumbWidth)/(this@HMUISeekBar.width-defaultThumbWidth)
            iProgressListener?.onProgress(this@HMUISeekBar,progress)
            val alpha=1-2*progress
            tvHint?.alpha=if(alpha>1){
                1f
            }else if(alpha<0){
                0f
            }else{
                alpha
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops the snap-back animation so that it does not keep resizing the thumb after the view
        // leaves the window.
        mValueAnimator?.cancel()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        if(hasWindowFocus){
            mValueAnimator?.resume()
        }else{
            mValueAnimator?.pause()
        }
    }

    fun inRecycleView(inRecycleView:Boolean){
        this.inRecycleView=inRecycleView
    }

    /**
     * Re-enables dragging after onSuccess and shrinks the thumb to the default width; the layout
     * listener then reports progress 0.
     */
    fun reset(){
        progressIV?.isEnabled=true
        progressIV?.layoutParams?.run {
            width=defaultThumbWidth.toInt()
        }
        progressIV?.requestLayout()
    }

    fun setHintText(text:String){
        tvHint?.text=text
    }

    fun setProgressDrawable(@DrawableRes id:Int){
        progressIV?.setBackgroundResource(id)
    }

    fun setProgressListener(progressListener: IProgressListener?){
        iProgressListener=progressListener
    }

    fun setThumbTopView(view:View){
        // The first child of the thumb is reused when it is a FrameLayout, so repeated calls stack
        // their views in one container. That container is pinned to the right edge at the default
        // thumb width, so it travels with the thumb's leading edge.
        val v : FrameLayout?=progressIV?.getChildAt(0) as? FrameLayout ?: FrameLayout(context)
        v?.isClickable=false
        view.isClickable=false
        v?.addView(view,LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        if(v?.parent==null){
            progressIV?.addView(v,LayoutParams(defaultThumbWidth.toInt(),LayoutParams.MATCH_PARENT,Gravity.RIGHT))
        }
    }

    interface IProgressListener{
        fun onProgress(seekBar: HMUISeekBar,progress:Float)
        fun onSuccess(seekBar: HMUISeekBar)
    }
}
