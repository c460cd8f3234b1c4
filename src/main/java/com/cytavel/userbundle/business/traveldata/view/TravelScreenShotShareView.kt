/*
 * Shows a saved screenshot file in a share layout whose root is sized to a fixed fraction of the
 * screen height. Callers pass the image path through setData after construction.
 */
package com.cytavel.userbundle.business.traveldata.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.cytavel.publicbundle.utils.ScreenUtils
import kotlinx.android.synthetic.main.user_travel_view_screenshot_share.view.*
import java.io.File

class TravelScreenShotShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr){

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.user_travel_view_screenshot_share, this)
        //设置图片比例为屏幕的65.5%
        val rootLl = findViewById<LinearLayout>(R.id.rootLl)
        val layoutParams = rootLl.layoutParams as LayoutParams
        // The height is 65.5% of the screen height, so a 2000 px screen gives 1310 px; the width
        // wraps the image.
        layoutParams.height =
            (ScreenUtils.getScreenHeight(context) * 0.655f).toInt()
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        rootLl.layoutParams = layoutParams
    }

    fun setData(imgPath: String){
        // The path is turned into a file Uri, and Glide loads it asynchronously into shareImg.
        Glide.with(context).load(Uri.fromFile(File(imgPath))).into(shareImg)
    }
}
