/*
 * A centered confirmation dialog whose title, optional subtitle and two button labels must be set
 * through the setters before it is shown, because onCreateView is the only place they are copied
 * into the layout. The confirm button forwards to the registered listener and does not dismiss.
 * The cancel button only dismisses. The window is sized to the screen width minus a fixed margin,
 * and the immersion bar set up there is destroyed in onDestroy.
 */
package io.rong.imkit.widget.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.ads.utils.DpUtils
import com.cytavel.publicbundle.utils.ScreenUtils

class PetChatQuitGroupCenterDialog : DialogFragment() {


    /**
     * Called with the clicked confirm button. The dialog stays open unless this listener dismisses
     * it, and with no listener set, confirm does nothing.
     */
    private var onClickListener: View.OnClickListener? = null
    private var mTitle: String? = null
    private var mSubTitle: String? = null
    private var mConfirm: String? = null
    private var mCancel: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogCenterFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.pet_chat_quit_group_center_dialog, container, false)

        var tvTitle = view.findViewById<TextView>(R.id.tv_title)
        var tvSubTitle = view.findViewById<TextView>(R.id.tv_sub_title)
        var btnConfirm = view.findViewById<Button>(R.id.btn_confirm)
        var btnCancel = view.findViewById<Button>(R.id.btn_cancel)


        tvTitle.setText(mTitle)
        btnConfirm.setText(mConfirm)
        btnCancel.setText(mCancel)
        // A subtitle that was never set (null) or is empty collapses the view with GONE, so it
        // takes no space.
        if (TextUtils.isEmpty(mSubTitle)) {
            tvSubTitle.visibility = View.GONE
        } else {
            tvSubTitle.visibility = View.VISIBLE
            tvSubTitle.setText(mSubTitle)
        }

        btnConfirm?.setOnClickListener { onClickListener?.onClick(it) }
        btnCancel?.setOnClickListener { dismiss() }

        // The DialogFragment's dialog exists by the time onCreateView runs. The safe calls mean
        // that without a window, the size and gravity are simply left unchanged.
        val window = dialog?.window
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER

        // centered dialog: screen width minus a 55dp total horizontal margin
        var windowWidth = ScreenUtils.getScreenWidth(view.context)
        // On a 1080px-wide screen at density 3, this gives 1080 - 165 = 915px.
        windowWidth -= DpUtils.dp2px(55f)

        lp?.width = windowWidth
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp

        ImmersionBar.with(this)
            .transparentNavigationBar()
            .fitsSystemWindows(true)
            .init()
        return view
    }


    fun setOnClickListener(onClickListener: View.OnClickListener?) {
        this.onClickListener = onClickListener
    }

    fun setTitle(title: String) {
        mTitle = title
    }

    fun setSubTitle(subTitle: String) {
        mSubTitle = subTitle
    }

    fun setConfirmStr(confirm: String) {
        mConfirm = confirm
    }

    fun setCancelStr(cancel: String) {
        this.mCancel = cancel
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any failure here is printed rather than allowed to break teardown.
            ImmersionBar.with(this).destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
