/*
 * Hosts a PetRecommendFragment for one cat house, configured from Intent extras or from query
 * parameters of the Intent's data URI. onCreate sets the status bar, calls parseIntentParams to
 * fill the fields, inflates the layout, wires the back button and adds the fragment with those
 * fields as string arguments. parseIntentParams also settles the ad source, which keys a trace
 * manager that opens a secondary page here and is cleared again in onDestroy. The fields must be
 * parsed before the fragment's arguments are built.
 */
package com.hello.pet.livefeed.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.hello.pet.R
import com.hello.pet.livefeed.fragment.PetRecommendFragment
import com.hello.pet.livefeed.utils.PetBarUtils
import com.hello.pet.support.ubt.PetRecTraceManager

class PetSingleLiveActivity : AppCompatActivity() {
    private var catHouseId: String? = null
    private var businessId: String? = null
    private var blockType: String? = null
    private var adSource: String? = null
    private var source: String? = null
    companion object{
        @JvmStatic
        fun start(context: Context){
            val intent = Intent(context,PetSingleLiveActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun onBackClick(view: View){
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PetBarUtils.applyStatusBar(this)
         // This must come before the fragment bundle below, which reads the fields it sets.
         parseIntentParams()

        Log.d("pet-push", "PetSingleLiveActivity获取的猫屋id---$catHouseId")
        setContentView(R.layout.pet_single_live_activity_layout)
        val indicator = findViewById<ImageView>(R.id.pet_live_top_bar)
        indicator?.setOnClickListener{
            onBackClick(it)
        }
        // Any Throwable thrown while building or committing the transaction is caught and ignored.
        try {
            val transaction = supportFragmentManager.beginTransaction()
            val transactionRecommendFragment = PetRecommendFragment()
            val bundle = Bundle()
            bundle.putString("catHouseId",catHouseId)
            bundle.putString("businessId",businessId)
            bundle.putString("blockType",blockType)
            // The flag is passed as the string "true", not as a boolean.
            bundle.putString("isInSingleActivity","true")
            bundle.putString("key_ad_source",adSource)
            transactionRecommendFragment.arguments = bundle
            transaction.add(R.id.fl_fragment, transactionRecommendFragment)
            transaction.commit()
        }catch (ex: Throwable){
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
    }

    fun doNothing() {

    }

    private fun parseIntentParams() {
        val intent = this.intent

        // Two key spellings are accepted, and the lower-case "cathouseId" is tried first.
        catHouseId = intent?.getStringExtra("cathouseId")
        if (catHouseId.isNullOrEmpty()) {
            catHouseId = intent?.getStringExtra("catHouseId")
        }
        businessId = intent?.getStringExtra("businessId")
        blockType = intent?.getStringExtra("blockType")
        adSource = intent?.getStringExtra(PetRecTraceManager.KEY_AD_SOURCE)
        source = intent?.getStringExtra("source")
        // URI query parameters fill only the fields the extras left null or empty; businessId is
        // never read from the URI.
        intent?.getData()?.let { urlData ->
            try {
                if (catHouseId.isNullOrEmpty()) {
                    catHouseId = urlData.getQueryParameter("cathouseId")
                }
                if (catHouseId.isNullOrEmpty()) {
                    catHouseId = urlData.getQueryParameter("catHouseId")
                }
                if (blockType.isNullOrEmpty()) {
                    blockType = urlData.getQueryParameter("blockType")
                }
                if (adSource.isNullOrEmpty()) {
                    adSource = urlData.getQueryParameter(PetRecTraceManager.KEY_AD_SOURCE)
                }
                if( source.isNullOrEmpty()){
                    source = urlData.getQueryParameter("source")
                }
            } catch (e: Exception) {
            }

        }
        // A non-empty source replaces adSource: "push" also records a push event and sets a fixed
        // ad source, while any other value such as "banner" becomes adSource itself.
        if (!source.isNullOrEmpty()) {
            if(source=="push") {
                PetRecTraceManager.trackEventWithPointForType("push")
                adSource="miaowa_app_wechat_push_message_viewed"
            }else{
                adSource = source
            }
        }
        var traceManager = PetRecTraceManager.getRecTraceManager(adSource)
        traceManager?.createSecondaryPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same adSource value that created the secondary page in parseIntentParams.
        var traceManager = PetRecTraceManager.getRecTraceManagerByKey(adSource)
        traceManager?.clearSecondaryPage()
    }
}
