/*
 * A RelativeLayout that inflates three text views and paints itself a random opaque background
 * when constructed. show() copies a V2Item's key, id and avater into the three texts, while
 * showInfo() sets only the first.
 */
package com.pet.business.main.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.hello.pet.R

class SingleTestView : RelativeLayout {
    var text: TextView? = null

    var text2: TextView? = null

    var text3: TextView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle){
        inflate(context, R.layout.recycler_item_v3, this)
        setBackgroundColor(createRandomColor())
        text = findViewById(R.id.text)
        text2 = findViewById(R.id.text2)
        text3 = findViewById(R.id.text3)
    }


    /**
     * Each RGB channel is drawn from 0 to 253, with alpha fixed at 255.
     */
    private fun createRandomColor() = Color.argb(255, kotlin.random.Random.nextInt(254), kotlin.random.Random.nextInt(254), kotlin.random.Random.nextInt(254))

    fun show(data: V2Item?){
        // A null item leaves the current texts unchanged.
        if(data == null){
            return
        }
        text?.text = "${data.key}"
        text2?.text = "${data.id}"
        text3?.text = "${data.avater}"
    }

    /**
     * Only the first text view is written; text2 and text3 keep their previous values.
     */
    fun showInfo(str: String){
        text?.let {
            it.text = str
        }
    }
}
