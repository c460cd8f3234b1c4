/*
 * A debug screen shows user and location values from the A/B test config, copies any of them to
 * the clipboard on long-press, and collects parameters to fetch an experiment result. Plus buttons
 * inflate key/value rows into three sections, and each row's EditText pair is kept in a matching
 * list that startRequest reads at submit time. The submit button asks CytaVelAbTest for an online
 * result through a callback, while the cache button reads a cached result directly. Both paths end
 * in postResult, which posts formatResult to the main looper so the result text is built and shown
 * there.
 */
package com.cytavel.abtest.test

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.hello.pet.R
import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.abtest.core.bean.AbTestResult
import com.cytavel.abtest.core.config.InitDataHolder
import com.cytavel.abtest.core.utils.AbTestUtils

class AbTestActivity : Activity() {

    /**
     * Each list holds the field pair of every row added to its section, in order; nothing here
     * removes rows, so the lists only grow while the activity lives.
     */
    private val argPairs = ArrayList<MyPair>()
    private val defaultArgPairs = ArrayList<MyPair>()
    private val metricPairs = ArrayList<MyPair>()

    /**
     * Keeps references to a row's fields rather than their text, so whatever is typed is read when
     * a request starts, not when the row is added.
     */
    class MyPair(var keyEditText: EditText, var valueEditText: EditText)

    /**
     * Bound to the main looper so formatResult touches views on the UI thread, whichever thread
     * the result callback comes from.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun noOp() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.abtest)
        // The config fields are nullable; a null anywhere in the chain sets the text to null,
        // which shows as empty, and the matching long-press then copies nothing.
        findViewById<TextView>(R.id.ssid_txt).text = AbTestUtils.getOrCreateSsid(this)
        val userIdTxt: TextView = findViewById(R.id.userId_txt)
        userIdTxt.text = InitDataHolder.config?.userInfo?.getUserId()
        findViewById<TextView>(R.id.userNewId_txt).text = InitDataHolder.config?.userInfo?.getUserGuid()
        findViewById<TextView>(R.id.adCode_txt).text = InitDataHolder.config?.locationInfo?.getAddress()
        findViewById<TextView>(R.id.cityCode_txt).text = InitDataHolder.config?.locationInfo?.getCityCode()
        // The copy helpers return true, so each long-press is consumed.
        findViewById<LinearLayout>(R.id.ssid_layer).setOnLongClickListener { copySsid(this, it) }
        findViewById<LinearLayout>(R.id.userId_layer).setOnLongClickListener { copyUserId(this, it) }
        findViewById<LinearLayout>(R.id.userNewId_layer).setOnLongClickListener {
            copyUserNewId(this, it)
        }
        findViewById<LinearLayout>(R.id.adCode_layer).setOnLongClickListener { copyAdCode(this, it) }
        findViewById<LinearLayout>(R.id.cityCode_layer).setOnLongClickListener {
            copyCityCode(this, it)
        }
        // Both submit buttons go through startRequest: cacheSubmit passes false to read the cache,
        // submit passes true to request online.
        findViewById<Button>(R.id.args_plus).setOnClickListener { addArgRow(this, it) }
        findViewById<Button>(R.id.args_default_plus).setOnClickListener { addDefaultArgRow(this, it) }
        findViewById<Button>(R.id.metrics_plus).setOnClickListener { addMetricRow(this, it) }
        findViewById<Button>(R.id.cacheSubmit).setOnClickListener { onCacheSubmitClick(this, it) }
        findViewById<Button>(R.id.submit).setOnClickListener { onSubmitClick(this, it) }
    }

    private fun copyToClipboard(str: String?) {
        // Null or empty text returns early, so there is no clip and no toast.
        if (str.isNullOrEmpty()) return
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(null, str)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
    }

    private fun appendLine(str: String?, builder: StringBuilder) {
        builder.append(str)
        builder.append("\r\n")
    }

    companion object {
        private fun copySsid(activity: AbTestActivity, view: View): Boolean {
            val ssidTxt = activity.findViewById<TextView>(R.id.ssid_txt)
            activity.copyToClipboard(ssidTxt.text?.toString())
            return true
        }

        private fun copyUserId(activity: AbTestActivity, view: View): Boolean {
            val userIdTxt = activity.findViewById<TextView>(R.id.userId_txt)
            activity.copyToClipboard(userIdTxt.text?.toString())
            return true
        }

        private fun copyUserNewId(activity: AbTestActivity, view: View): Boolean {
            val userNewIdTxt = activity.findViewById<TextView>(R.id.userNewId_txt)
            activity.copyToClipboard(userNewIdTxt.text?.toString())
            return true
        }

        private fun copyAdCode(activity: AbTestActivity, view: View): Boolean {
            val adCodeTxt = activity.findViewById<TextView>(R.id.adCode_txt)
            activity.copyToClipboard(adCodeTxt.text?.toString())
            return true
        }

        private fun copyCityCode(activity: AbTestActivity, view: View): Boolean {
            val cityCodeTxt = activity.findViewById<TextView>(R.id.cityCode_txt)
            activity.copyToClipboard(cityCodeTxt.text?.toString())
            return true
        }

        private fun addArgRow(activity: AbTestActivity, view: View) {
            // Inflated with a null parent, so addView gives the row the LinearLayout's default
            // layout params.
            val keyValueItem = LayoutInflater.from(activity).inflate(
                R.layout.keyvalueitem, null
            ) as ViewGroup
            val argsList = activity.findViewById<LinearLayout>(R.id.args_list)
            argsList.addView(keyValueItem)
            val key = keyValueItem.findViewById<EditText>(R.id.key)
            val value = keyValueItem.findViewById<EditText>(R.id.value)
            val pair: MyPair = MyPair(key, value)
            // Rows in args_list feed argMap, which only the online request uses.
            activity.argPairs.add(pair)
        }

        private fun addDefaultArgRow(activity: AbTestActivity, view: View) {
            val keyValueItem = LayoutInflater.from(activity).inflate(
                R.layout.keyvalueitem, null
            ) as ViewGroup
            val argsList = activity.findViewById<LinearLayout>(R.id.args_default_list)
            argsList.addView(keyValueItem)
            val key = keyValueItem.findViewById<EditText>(R.id.key)
            val value = keyValueItem.findViewById<EditText>(R.id.value)
            val pair: MyPair = MyPair(key, value)
            // Rows in args_default_list feed defaultArgMap, passed on both request paths.
            activity.defaultArgPairs.add(pair)
        }

        private fun addMetricRow(activity: AbTestActivity, view: View) {
            val keyValueItem = LayoutInflater.from(activity).inflate(
                R.layout.keyvalueitem, null
            ) as ViewGroup
            val argsList = activity.findViewById<LinearLayout>(R.id.metrics_list)
            argsList.addView(keyValueItem)
            val key = keyValueItem.findViewById<EditText>(R.id.key)
            val value = keyValueItem.findViewById<EditText>(R.id.value)
            val pair: MyPair = MyPair(key, value)
            // Rows in metrics_list feed metricMap, passed on both request paths.
            activity.metricPairs.add(pair)
        }

        private fun onCacheSubmitClick(activity: AbTestActivity, view: View) {
            activity.startRequest(false)
        }

        private fun onSubmitClick(activity: AbTestActivity, view: View) {
            activity.startRequest(true)
        }

        /**
         * Callback target for the online request; it goes through postResult so formatting always
         * runs via the handler.
         */
        private fun deliverResult(activity: AbTestActivity, result: AbTestResult) {
            activity.postResult(result)
        }

        private fun formatResult(result: AbTestResult, activity: AbTestActivity) {
            val builder = StringBuilder()
            // Types 0, 1 and 2 label the source as online, cache or fallback data; any other value
            // adds no source line.
            when(result.type) {
                0 -> {
                    activity.appendLine("数据来源：在线", builder)
                }
                1 -> {
                    activity.appendLine("数据来源：缓存", builder)
                }
                2 -> {
                    activity.appendLine("数据来源：兜底数据", builder)
                }
            }
            activity.appendLine("versionID: " + result.versionID, builder)
            activity.appendLine("扩展参数:", builder)
            // With null versionArgs only the label line appears. Example: type 1, versionID "B",
            // args {"k":"v"} gives four CRLF-ended lines: the cache label, "versionID: B", the
            // args label and {"k":"v"}.
            if (result.versionArgs != null) {
                val json = JSON.toJSONString(result.versionArgs)
                activity.appendLine(json, builder)
            }
            // This is the activity's private setResult(String), chosen by parameter type over
            // Activity.setResult(Int).
            activity.setResult(builder.toString())
        }
    }

    private fun startRequest(sendRequest: Boolean) {
        val experimentIDView = findViewById<EditText>(R.id.experimentID)
        val experimentID = experimentIDView.text.toString()
        val timeoutView = findViewById<EditText>(R.id.experimentTimeout)
        val timeout = timeoutView.text.toString()
        val defaultVersionView = findViewById<EditText>(R.id.defaultVersionEdit)
        val defaultVersion = defaultVersionView.text.toString()
        var reason: String?
        when {
            experimentID.isEmpty() -> reason = "请输入ID"
            timeout.isEmpty() -> reason = "请输入超时时间"
            defaultVersion.isEmpty() -> reason = "请输入兜底版本"
            else -> {
                // A row is kept only when both key and value are non-empty; duplicate keys resolve
                // to the last row, e.g. rows a=1 then a=2 give a=2.
                val argMap = HashMap<String, String>()
                for (pair in argPairs) {
                    val key = pair.keyEditText.text.toString()
                    val value = pair.valueEditText.text.toString()
                    if (key.isNotEmpty() && value.isNotEmpty())
                        argMap[key] = value
                }
                val defaultArgMap = HashMap<String, String>()
                for (pair in defaultArgPairs) {
                    val key = pair.keyEditText.text.toString()
                    val value = pair.valueEditText.text.toString()
                    if (key.isNotEmpty() && value.isNotEmpty())
                        defaultArgMap[key] = value
                }
                val metricMap = HashMap<String, String>()
                for (pair in metricPairs) {
                    val key = pair.keyEditText.text.toString()
                    val value = pair.valueEditText.text.toString()
                    if (key.isNotEmpty() && value.isNotEmpty())
                        metricMap[key] = value
                }
                // Clears the previous output before the new result is posted.
                setResult("")
                if (sendRequest) {
                    // The timeout text is converted with toLong, which needs a whole decimal
                    // number; argMap is passed only on this path.
                    CytaVelAbTest.getInstance()
                        .getAbTestResult(
                            experimentID, defaultVersion, timeout.toLong(),
                            defaultArgMap, argMap, metricMap
                        ) { result: AbTestResult -> deliverResult(this, result) }
                } else {
                    // The cached result comes back as a return value and takes no argMap or
                    // timeout, but it is still posted so both paths format the same way.
                    val result = CytaVelAbTest.getInstance()
                        .getABTestCacheResultWithId(
                            this, experimentID, defaultVersion, defaultArgMap, metricMap
                        )
                    postResult(result)
                }
                // Returning here skips the toast, so the toast is reached only when a validation
                // message was set.
                return
            }
        }
        Toast.makeText(this, reason, Toast.LENGTH_LONG).show()
    }

    /**
     * Writes raw text into the result view; startRequest uses it to clear the view, formatResult
     * to show the formatted result.
     */
    private fun setResult(result: String) {
        val experimentResultView = findViewById<TextView>(R.id.experimentResult)
        experimentResultView.text = result
    }

    private fun postResult(result: AbTestResult) {
        // formatResult runs later on the main looper, after the current click handler or callback
        // has returned.
        handler.post { formatResult(result, this) }
    }
}
