/*
 * Developer screen with a checkbox that mirrors the enable_hello_live_player flag, stored as a
 * "true" or "false" string in PetDataCache. A button launches an activity through an implicit
 * intent action.
 */
package com.hello.pet.support.devtool

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.hello.pet.R
import com.hello.pet.support.cache.PetDataCache

class PetDevToolKit : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pet_devtool_layout)
        findViewById<CheckBox>(R.id.enable_hello_live_player).apply {
            // Anything other than the exact string "true", including a missing value, shows as
            // unchecked.
            isChecked = PetDataCache.getString("enable_hello_live_player", "false") == "true"
        }
        findViewById<CheckBox>(R.id.enable_hello_live_player).setOnClickListener {
            onLiveToggleClicked(it)
        }
        findViewById<Button>(R.id.pet_dev_tool_btn)?.setOnClickListener {
            openLiveActivity(it)
        }
    }

    private fun openLiveActivity(view: View) {
        // Throws ActivityNotFoundException if no installed activity handles this action.
        startActivity(Intent("com.hello.pet.live"))
    }

    private fun onLiveToggleClicked(view: View) {
        // Reads the state after the click has already toggled it, so the stored string matches
        // what the user now sees.
        val checkBox: CheckBox = findViewById(R.id.enable_hello_live_player)
        PetDataCache.putString(
            "enable_hello_live_player",
            if (checkBox.isChecked) {
                "true"
            } else {
                "false"
            }
        )
    }

    fun refreshState() {
    }
}
