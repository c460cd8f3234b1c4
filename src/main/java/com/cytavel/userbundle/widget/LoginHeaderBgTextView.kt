/*
 * A header view that inflates a title-and-content layout and fills both TextViews from the
 * headerTitleText and headerContentText XML attributes. Later, setHeaderContentText can replace
 * the content text.
 */
package com.cytavel.userbundle.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.hello.pet.R

class LoginHeaderBgTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.user_view_login_header_bg_text, this)
        // The attributes are resolved against defStyleAttr with no default style resource.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            com.cytavel.hellobikeatlas.R.styleable.LoginHeaderBgTextView,
            defStyleAttr,
            0
        )
        typedArray?.let {
            // A missing attribute gives null, and null is shown as an empty string.
            val headerTitleText = typedArray.getString(com.cytavel.hellobikeatlas.R.styleable.LoginHeaderBgTextView_headerTitleText)
            val headerContentText = typedArray.getString(com.cytavel.hellobikeatlas.R.styleable.LoginHeaderBgTextView_headerContentText)
            findViewById<TextView?>(R.id.header_title_tv)?.text = headerTitleText ?: ""
            findViewById<TextView?>(R.id.header_content_tv)?.text = headerContentText ?: ""
            // The array is recycled only after both reads, because a TypedArray must not be read
            // after recycle.
            it.recycle()
        }
    }

    /**
     * Passing null clears the text instead of keeping the previous value.
     */
    fun setHeaderContentText(contentText: String?) {
        findViewById<TextView?>(R.id.header_content_tv)?.text = contentText ?: ""
    }
}
