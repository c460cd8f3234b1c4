/*
 * Shows a bottom-anchored dialog that offers to save a bitmap to the device's image storage. The
 * bitmap comes only from the secondary constructor; the no-argument constructor leaves it null,
 * and then every save attempt fails. Save writes the image under a name built from the current
 * time and shows a result toast. The dialog closes only on success, while cancel just dismisses.
 */
package com.hello.pet.support.alert.save

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.utils.saveImage

class SupportPicSaveDialog() : DialogFragment() {

    private var bitmap : Bitmap? = null

    constructor(bitmap: Bitmap) : this(){
        this.bitmap = bitmap
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFragFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.support_pic_save_dialog, container, false)
        val btnSave = view.findViewById<Button>(R.id.btn_save)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        btnSave?.setOnClickListener {
            // The current millisecond count names the file, so a count of 123456 gives
            // "123456.jpg".
            val fileName: String = System.currentTimeMillis().toString() + ".jpg"
            val uri = bitmap?.saveImage(requireContext(), fileName, "PET")
            // A null bitmap also ends up here, because the safe call makes uri null; the dialog
            // stays open so the user can retry or cancel.
            if (uri == null) {
                Toast.makeText(getContext(), "保存失败", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_LONG).show()
                dismiss()
            }
        }
        btnCancel?.setOnClickListener { dismiss() }
        dialog?.window.run {
            //设置布局的对齐方式
            val windowParams: WindowManager.LayoutParams? = this?.attributes
            windowParams?.gravity = Gravity.BOTTOM
            //设置dialog宽度为屏幕的宽度
            windowParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            windowParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this?.attributes = windowParams
        }
        //沉浸式状态栏设置
        ImmersionBar.with(this).transparentNavigationBar().fitsSystemWindows(true).init();
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Errors while releasing the bar are printed and swallowed so that onDestroy
            // completes.
            ImmersionBar.with(this).destroy()  //销毁ImmersionBar
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun noop() {}

}
