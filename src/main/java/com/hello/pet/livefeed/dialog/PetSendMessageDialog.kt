/*
 * Shows a message-entry dialog with an optional snapshot image or local video preview and a toggle
 * for attaching the picture, and hands the typed text to an ISendMessage listener. show() sets the
 * snapshot area's visibility, asks for the soft keyboard after a short delay, attaches a global
 * layout listener to the activity's decor view and hooks the Enter and back-style keys. The layout
 * listener compares successive visible heights of the window and dismisses the dialog once that
 * height grows again, which is when the keyboard goes away. The picture choice is kept in step
 * with a stored preference flag that initInput, the toggle and onSendKey all read or write, so it
 * carries over between dialogs. On dismissal the media player is released and the optional
 * callback runs.
 */
package com.hello.pet.livefeed.dialog

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hello.pet.R
import com.cytavel.ads.ext.visible
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File

class PetSendMessageDialog(
    context: Context,
    data: String,
    bitmap: Bitmap?,
    sendMsg: Companion.ISendMessage?
) :
    PetLiveDialog<String>(context, data) {
    companion object {
        /**
         * Receives the id set through setSessionId (empty until set), the edit text's content, and
         * whether the picture is to be attached.
         */
        interface ISendMessage {
            fun onSend(sessionId: String, message: String, pictureSelected: Boolean)
        }
    }

    /**
     * Runs from onDialogDismissed, after the media player has been released.
     */
    private var callback: (() -> Unit)? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Only written through setKeyboardShown, which onSendKey calls with true just before
     * dismissing after a send.
     */
    private var keyboardShown = false
    /**
     * A value of 0 means no height has been measured yet, so the first layout pass only records
     * the height.
     */
    private var lastDecorHeight = 0
    private var pictureSelected = false
    private var snapshot: Bitmap? = null

    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    private var sessionId = ""

    private var sendListener: Companion.ISendMessage? = null

    private var mediaPlayer: MediaPlayer? = null

    init {
        snapshot = bitmap
        sendListener = sendMsg
    }

    /**
     * A null bitmap hides the snapshot area but leaves any earlier snapshot stored, so a later
     * show() would display it again.
     */
    fun setSnapshot(bitmap: Bitmap?) {
        if (bitmap == null) {
            contentView?.findViewById<ConstraintLayout>(R.id.crl_bitmap)?.visibility = View.GONE
            return
        }
        this.snapshot = bitmap
        contentView?.findViewById<RoundedImageView>(R.id.riv_snapshot)?.setImageBitmap(snapshot)
        contentView?.findViewById<ConstraintLayout>(R.id.crl_bitmap)?.visibility = View.VISIBLE
    }

    override fun bindData(data: String?) {
        initInput(data)
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }


    fun setCallback(method: () -> Unit) {
        this.callback = method
    }

    fun setKeyboardShown(show: Boolean) {
        this.keyboardShown = show
    }

    fun isKeyboardShown(): Boolean {
        return this.keyboardShown
    }

    fun getSessionId(): String {
        return this.sessionId
    }

    override fun onDialogDismissed() {
        super.onDialogDismissed()
        mediaPlayer?.release()
        mediaPlayer = null
        callback?.invoke()
    }

    protected fun initInput(data: String?) {
        contentView?.findViewById<EditText>(R.id.et_send_message)?.run {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        val ivSelect = contentView?.findViewById<ImageView>(R.id.iv_select_snapshot)
        // The stored flag is inverted: true means the picture is not attached, so pictureSelected
        // is set to its negation and the icon matches.
        if (SPHandle.getInstance(context).getBoolean("pet_live_msg_send_un_select_picture")) {
            pictureSelected = false
            ivSelect?.setImageResource(R.drawable.pet_live_send_unselect_picture)
        } else {
            pictureSelected = true
            ivSelect?.setImageResource(R.drawable.pet_live_send_select_picture)
        }


        // Tapping the snapshot area flips the field, the stored flag and the icon together,
        // keeping all three consistent for the next dialog and for onSendKey.
        contentView?.findViewById<ConstraintLayout>(R.id.crl_bitmap)
            ?.setOnClickListener {
                if (pictureSelected) {
                    SPHandle.getInstance(context).putBoolean("pet_live_msg_send_un_select_picture", true)
                    pictureSelected = false
                    contentView?.findViewById<ImageView>(R.id.iv_select_snapshot)
                        ?.setImageResource(R.drawable.pet_live_send_unselect_picture)
                } else {
                    SPHandle.getInstance(context).putBoolean("pet_live_msg_send_un_select_picture", false)
                    pictureSelected = true
                    contentView?.findViewById<ImageView>(R.id.iv_select_snapshot)
                        ?.setImageResource(R.drawable.pet_live_send_select_picture)
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.pet_live_msg_send_layout

    /**
     * Returns early if the file is missing. Any previous player is released before a new one is
     * created. The surface is attached to the player when it is created, and playback starts on
     * surfaceChanged. Because every call goes through ?., a failed MediaPlayer.create, which
     * yields null, simply plays nothing.
     */
    fun playVideo(local: String?) {
        if (!File(local).exists()) return
        val videoView = contentView?.findViewById<SurfaceView>(R.id.riv_video_snapshot)
        videoView?.visible()
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(context, Uri.parse(local))

        videoView?.holder?.addCallback(object : SurfaceHolder.Callback {

            override fun surfaceCreated(holder: SurfaceHolder) {
                mediaPlayer?.setDisplay(holder)
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                mediaPlayer?.start()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
    }

    override fun show() {
        super.show()
        // The snapshot comes from the constructor or from setSnapshot. INVISIBLE, unlike GONE,
        // keeps the area's space in the layout.
        if (snapshot != null) {
            this.snapshot = snapshot
            contentView?.findViewById<RoundedImageView>(R.id.riv_snapshot)
                ?.setImageBitmap(snapshot)
            contentView?.findViewById<ConstraintLayout>(R.id.crl_bitmap)?.visibility = View.VISIBLE
        } else {
            contentView?.findViewById<ConstraintLayout>(R.id.crl_bitmap)?.visibility = View.INVISIBLE
        }

        // Delayed 100 ms so the dialog window is attached first; showSoftInput returns early
        // while the field is not shown.
        contentView?.findViewById<EditText>(R.id.et_send_message)?.postDelayed({
            showSoftInput()
        }, 100)

        (context as Activity?)?.window?.decorView.let { decorView ->
            globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onKeyboardVisibilityChanged(decorView) }
            decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        }

        contentView?.findViewById<EditText>(R.id.et_send_message)?.setOnKeyListener { _, keyCode, event ->
            onSendKey(keyCode, event)
        }
    }

    /**
     * Trace of visible heights: 0 then 1200 only records 1200; 1200 then 700 is a shrink with the
     * keyboard shown, so nothing happens; 700 then 1200 is a growth with the keyboard hidden, so
     * the listener is removed, the content hidden and the dialog dismissed. An unchanged height
     * does nothing, and every branch ends by storing the new height.
     */
    private fun onKeyboardVisibilityChanged(decorView: View?) {
        val visibleDisplayRect = Rect()
        decorView?.getWindowVisibleDisplayFrame(visibleDisplayRect)
        val visibleHeight = visibleDisplayRect.height()
        Log.d("信息流", " decorViewVisibleHeight$lastDecorHeight---visibleHeight:$visibleHeight")
        if (lastDecorHeight == 0) {
            Logger.debugTagged("信息流", "decorViewVisibleHeight == 0")
        } else if (lastDecorHeight > visibleDisplayRect.height()) {
            Logger.debugTagged("信息流", "键盘弹出")
        } else if (lastDecorHeight != visibleDisplayRect.height()) {
            Logger.debugTagged("信息流", "键盘隐藏")
            decorView?.let {
                it.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            }
            contentView?.visibility = View.GONE

            dialog?.dismiss()
        } else {
            Logger.debugTagged("信息流", "decorViewVisibleHeight == visibleDisplayRect.height()")
        }
        lastDecorHeight = visibleDisplayRect.height()
    }

    /**
     * Returns true to consume the keys it handles; every other key returns false so the EditText
     * processes it normally.
     */
    private fun onSendKey(keyCode: Int, event: KeyEvent?): Boolean {
        // The event's action is checked, so this branch runs on the Enter key-down only and not
        // again on its key-up.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event?.action != KeyEvent.ACTION_UP)) {
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(
                    contentView?.findViewById<EditText>(R.id.et_send_message)?.windowToken, 0
                )
            }

            // Read again from the stored flag, which the toggle keeps equal to the field, so the
            // value sent matches what the user last chose.
            pictureSelected =
                !SPHandle.getInstance(context).getBoolean("pet_live_msg_send_un_select_picture")
            sendListener?.onSend(
                sessionId,
                contentView.findViewById<EditText>(R.id.et_send_message).text?.toString()
                    ?: "",
                pictureSelected
            )
            // The listener has already received the text as a String, so clearing the field
            // afterwards does not change what was sent.
            contentView.findViewById<EditText>(R.id.et_send_message).text.clear()

            // Dropping the snapshot means a reused dialog does not show the old image on its next
            // show().
            snapshot = null
            setKeyboardShown(true)
            dialog.dismiss()
            return true
        }
        // Back, home, menu and escape close the dialog instead of reaching the text field.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_ESCAPE)) {
            if (keyCode != KeyEvent.ACTION_UP) {


                dialog?.dismiss()
                return true
            }
        }
        return false
    }

    private fun showSoftInput() {
        // 获取输入框实例并弹出软键盘
        val editText = contentView?.findViewById<EditText>(R.id.et_send_message)
        editText?.let {
            Logger.debugTagged("信息流", "执行了键盘弹出---" + editText.isShown)
            if (!it.isShown) {
                return@let
            }
            // SHOW_IMPLICIT asks for the keyboard as a non-explicit request; the isShown check
            // above skips the request while the field is not displayed.
            val imm = context
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)


        }
    }

    private fun getStatusBarHeight(): Int {
        val resourceId: Int =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 25f, Resources.getSystem().displayMetrics
        )
            .toInt()
    }

}
