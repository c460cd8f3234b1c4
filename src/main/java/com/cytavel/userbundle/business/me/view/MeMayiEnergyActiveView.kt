/*
 * Card that shows the current energy points and opens a web page when tapped. The constructor
 * inflates the layout and sets the card background. After that, each displayActive call refreshes
 * the text, replaces the click handler and records one exposure event.
 */
package com.cytavel.userbundle.business.me.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hello.pet.R
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.support.kotlin.extensions.getResString
import com.cytavel.userbundle.business.me.model.entity.MeMayiEnegyInfo
import com.cytavel.userbundle.ubt.trackPlatformClick
import com.cytavel.userbundle.ubt.trackPlatformExposeEvent

class MeMayiEnergyActiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.user_view_mayi_energy, this)
        // The background is set in code, so any background set through layout attributes is
        // replaced.
        setBackgroundResource(R.drawable.user_me_card_v2_bg)
    }

    private fun trackExpose() {
        trackPlatformExposeEvent(
            "app_myAccount",
            "platform_ant_forest_detail",
            "platform_ant_forest_detail"
        )
    }

    /**
     * Safe to call repeatedly, but each call logs another exposure event and installs a new
     * listener that captures this energyInfo.
     */
    fun displayActive(energyInfo: MeMayiEnegyInfo?) {
        findViewById<TextView>(R.id.energyStatusTv)!!.text =
            getResString(R.string.user_my_energy)
        // A null energyInfo or null points both show "0".
        findViewById<TextView>(R.id.energyValueTv)!!.text = energyInfo?.points ?: "0"
        setOnClickListener {
            // With no target URL, a tap does nothing and records no click event.
            energyInfo?.targetUrl?.let { targetUrl ->
                trackPlatformClick("app_myAccount", "platform_ant_forest_detail")
                WebStarter.with(context)
                    .url(targetUrl)
                    .start()
            }
        }
        trackExpose()
    }
}
