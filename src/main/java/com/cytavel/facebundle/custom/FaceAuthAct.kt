/*
 * Consent page shown before face verification. It reads the auth type, the details link and the
 * image link from the launching intent, shows the matching wording, and reports page-view and
 * click events. For the agreement type, the start button proceeds only when the checkbox image is
 * selected; otherwise it opens a rules overlay whose agree button also proceeds. Proceeding calls
 * FaceAuth.runAuthCallback and finishes, while the back arrow, the back key and the overlay's
 * disagree button call runCancelCallback instead. The camera permission is requested on creation,
 * and a denial opens the base class's settings dialog.
 */
package com.cytavel.facebundle.custom

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hello.pet.R
import com.cytavel.bundlelibrary.web.WebActivity
import com.cytavel.facebundle.FaceAuth
import com.cytavel.facebundle.custom.event.CFaceEventU

class FaceAuthAct : BaseFaceAct() {

    companion object {
        const val EXTRA_AUTH_TYPE = "auth_type"
        const val EXTRA_DETAILS_URL = "details_url"
        const val EXTRA_IMAGE_URL = "image_url"

        // 1是协议形式的， 2是告知声明形式
        const val AUTH_TYPE_AGREEMENT = "1"
        const val AUTH_TYPE_DECLARATION = "2"
    }

    /**
     * Analytics page and event names. initViews swaps both to the declaration names before the
     * first report, so every later report uses the chosen pair.
     */
    private var trackPage = "risk_self_face_authorization_page"
    private var trackEvent = "risk_face_togo_statement"

    /**
     * A null link only shows a toast; otherwise the trimmed URL is handed to WebActivity under the
     * "url" extra.
     */
    private fun openWebPageUrl(url: String?) {
        if (url == null) {
            showToastOnUiThread("url is null")
            return
        }
        val intent = Intent(this, WebActivity::class.java).apply {
            putExtra("url", url.trim())
        }
        startActivity(intent)
    }

    /**
     * Reveals the overlay and binds its buttons each time it is shown; setOnClickListener replaces
     * the earlier listeners rather than adding to them.
     */
    private fun showRuleTips(url: String?) {
        findViewById<View>(R.id.rl_tips_contain).visibility = View.VISIBLE
        findViewById<View>(R.id.rl_face_server_rule_tips).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_look_rule).setOnClickListener {
            openWebPageUrl(url)
        }
        findViewById<View>(R.id.tv_agree_rule).setOnClickListener {
            finishWithSuccess()
        }
        findViewById<View>(R.id.tv_disagree_rule).setOnClickListener {
            FaceAuth.runCancelCallback()
            finish()
        }
    }

    /**
     * A null or empty link leaves the image view as laid out; otherwise Glide loads it with the
     * RESULT disk cache strategy.
     */
    private fun loadImage(url: String?) {
        val imageView = findViewById<ImageView>(R.id.iv_face_auth)
        if (url.isNullOrEmpty()) {
            return
        }
        Glide.with(this)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(imageView)
    }

    // Reads the intent extras and wires up the page's views
    private fun initViews() {
        val detailsUrl = intent.getStringExtra(EXTRA_DETAILS_URL)
        val imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL)
        val authType = intent.getStringExtra(EXTRA_AUTH_TYPE)
        // ivChoose is assigned further down, but the listener reads it only when clicked, by which
        // time initViews has finished. Any auth type other than AGREEMENT skips the checkbox test.
        findViewById<View>(R.id.tv_begin_verify).setOnClickListener {
            if (authType == AUTH_TYPE_AGREEMENT) {
                if (!ivChoose.isSelected) {
                    showRuleTips(detailsUrl)
                    return@setOnClickListener
                }
            }
            finishWithSuccess()
        }
        ivChoose = findViewById(R.id.iv_choose)
        val tvDetailsAgree = findViewById<TextView>(R.id.tv_rule_action_desc)
        // Any value other than "1", including a missing extra, falls into the declaration branch.
        if (authType == AUTH_TYPE_AGREEMENT) {
            ivChoose.visibility = View.VISIBLE
            tvDetailsAgree.text = getString(R.string.hello_auth_face_agree_text)
        } else {
            trackPage = "risk_self_face_declaration_page"
            trackEvent = "risk_face_togo"
            ivChoose.visibility = View.GONE
            tvDetailsAgree.text = getString(R.string.hello_auth_face_look)
        }
        findViewById<View>(R.id.face_auth_link).setOnClickListener {
            openWebPageUrl(detailsUrl)
        }
        ivChoose.setOnClickListener {
            ivChoose.isSelected = !ivChoose.isSelected
        }
        findViewById<View>(R.id.iv_finish_back).setOnClickListener {
            FaceAuth.runCancelCallback()
            setResult(RESULT_OK)
            finish()
        }
        loadImage(imageUrl)
        CFaceEventU.reportPageView(trackPage)
    }

    /**
     * The click event is reported after finish(), which only schedules the close, so the report
     * still runs in this call.
     */
    private fun finishWithSuccess() {
        FaceAuth.runAuthCallback()
        finish()
        CFaceEventU.reportClick(trackPage, trackEvent)
    }

    // No capture handling is needed on this page
    override fun onCaptureReady() {
    }

    /**
     * Any denial, whether from the request result or on returning from settings, reopens the base
     * class's settings dialog.
     */
    override fun onPermissionDenied() {
        showPermissionDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.security_activity_face_auth)
        initViews()
        // initViews runs first, so the page is already usable while the permission request is
        // pending.
        if (!checkPermissions(Constants.CAMERA_PERMISSIONS)) {
            askForCameraPermission()
        }
    }

    private lateinit var ivChoose: ImageView
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the page view reported in initViews and uses the same page name, which may
        // have been swapped.
        CFaceEventU.reportPageViewOut(trackPage)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down of Back is handled, the same way as the back arrow: cancel callback,
        // RESULT_OK, then finish. Other keys get the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            FaceAuth.runCancelCallback()
            setResult(RESULT_OK)
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Ignores the requested animations and always passes 0, 0, so any transition routed through
     * this override runs without animation.
     */
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(0, 0)
    }

}
