/*
 * A header view that inflates its layout and picks the login title image once, in the constructor,
 * from a stored boolean flag.
 */
package com.cytavel.userbundle.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.hello.pet.R
import com.cytavel.publicbundle.sp.SPHandle

class LoginHeaderBgImageView: FrameLayout {
    constructor(context: Context): this(context,null)

    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?,defaultStyleAttr: Int ) : super(context, attrs,defaultStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.user_view_login_header_bg_image, this)
        val spHandle = SPHandle.getInstance(this.context, "sp_hello_bike_app")
        // When the flag is true, the second-login text drawable is shown, and otherwise the
        // first-login one. A later change to the flag does not update a view that already exists.
        val isAppNotFirstLogin = spHandle.getBoolean("is_app_not_first_login")
        // findViewById is nullable here, so a layout without loginTitleIv is skipped silently.
        findViewById<ImageView?>(R.id.loginTitleIv)?.setImageResource(
            if (isAppNotFirstLogin)
                R.drawable.user_icon_second_login_text
            else
                R.drawable.user_icon_first_login_text
        )
    }
}
