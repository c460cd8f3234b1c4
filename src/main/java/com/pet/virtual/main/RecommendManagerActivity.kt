/*
 * Shows a settings screen with one push switch and two lines of explanatory text. The text is a
 * JSON array string, taken from the remote config key first and from a bundled asset when that is
 * empty. onCreate parses it into textList and fills the two labels. The switch state lives in the
 * "pet" shared preferences under "pet_push_open", defaults to on, and is written back on each
 * toggle.
 */
package com.pet.virtual.main

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.view.SwitchButton
import com.cytavel.bundlelibrary.business.view.TopBar
import com.cytavel.configcenterclient.ConfigCenterManager

/**
 * 推荐设置界面
 */
class RecommendManagerActivity : BaseActivity() {
    private var topBar: TopBar? = null
    private var textList = ArrayList<String>()
    private fun isPushOpen(): Boolean {
        return getSharedPreferences("pet", Context.MODE_PRIVATE).getBoolean("pet_push_open", true)
    }

    /**
     * Returns the remote string as is when it has content; a null or empty value falls back to the
     * asset's bytes decoded as a string.
     */
    fun getConfigText(): String {
        var text = ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("live")
                .getString("pet_personal_setting_text", "")
        return if (text.isNullOrEmpty()) {
            var inputStream = assets.open("pet/persion_rec_text_config.json")
            var bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            inputStream.close()
            return String(bytes)

        } else {
            text
        }
    }

    override fun getContentView(): Int = R.layout.pet_recommend_setting_activity

    /**
     * Appends each array item's toString to textList and is called once, from onCreate.
     */
    fun initTextList() {
        try {
            // A parse failure is caught below before anything is added, so textList stays empty.
            var textArray: JSONArray? = JSONObject.parseArray(getConfigText())
            if (textArray != null) {
                for (item in textArray) {
                    textList.add(item.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topBar = findViewById(R.id.topBar)
        initTextList()
        // With fewer than two entries, such as a one-item array, both labels keep their layout
        // text; entries past the second are ignored.
        if (textList.size >= 2) {
            findViewById<TextView>(R.id.text0).text = textList[0]
            findViewById<TextView>(R.id.text1).text = textList[1]
        }
        topBar?.setOnLeftClickListener {
            finish()
        }
        // Sets the switch's state from preferences before the listener is attached.
        findViewById<SwitchButton>(R.id.recommend_notice_switch).isChecked = isPushOpen()
        findViewById<SwitchButton>(R.id.recommend_notice_switch).setOnCheckedChangeListener { _, isChecked -> updatePushState(isChecked) }
    }

    fun updatePushState(state: Boolean) {
        val editor = getSharedPreferences("pet", Context.MODE_PRIVATE).edit()
        editor.putBoolean("pet_push_open", state)
        // commit() writes synchronously, so the new value is stored before the listener returns.
        editor.commit()
    }
}
