/*
 * Screen that offers either modifying or setting the security password. Its presenter requests the
 * status when it is created and then calls showPasswordEntry on success or finish on failure. The
 * entry row is left as the layout defines it until that callback makes it visible, labels it and
 * points its tap at the matching screen.
 */
package com.cytavel.userbundle.business.setting.setpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.userbundle.business.securitypsw.modify.ModifyUserSecurityPSWActivity
import com.cytavel.userbundle.business.securitypsw.set.SetUserSecurityPSWActivity
import com.cytavel.userbundle.business.setting.setpassword.presenter.SelectSetPassWordTypePresenter
import com.cytavel.userbundle.business.setting.setpassword.presenter.SelectSetPassWordTypePresenterImpl

class SelectSetPassWordTypeActivity : BaseBackActivity(), SelectSetPassWordTypePresenter.View {

    /**
     * Lazy, so the presenter, and with it the status request, is created on first access, which
     * happens in init.
     */
    private val presenter: SelectSetPassWordTypePresenterImpl by lazy {
        SelectSetPassWordTypePresenterImpl(this, this)
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, bundle: Bundle? = null) {
            val intent = Intent(context, SelectSetPassWordTypeActivity::class.java)
            // A null bundle starts the screen with no extras.
            bundle?.let {
                intent.putExtras(it)
            }
            context.startActivity(intent)
        }
    }

    override fun getContentView() = R.layout.user_activity_setting_password

    override fun isTintStatusBar() = true

    override fun init() {
        super.init()
        // This first access constructs the presenter, so loading starts here, before setPresenter
        // receives it.
        setPresenter(presenter)
    }

    fun onPlaceholder(){
    }

    override fun showPasswordEntry(isModify: Boolean) {
        // The double-bang throws if the layout has no view with this id.
        val securityPSWLl = findViewById<LinearLayout>(R.id.securityPSWLl)!!
        securityPSWLl.visibility = View.VISIBLE
        // Each call replaces both the click listener and the label, and the listener keeps the
        // isModify it was given.
        securityPSWLl.setOnClickListener {
            if (isModify) {
                ModifyUserSecurityPSWActivity.start(this, null)
            } else {
                SetUserSecurityPSWActivity.launch(this, null)
            }
        }
        findViewById<TextView>(R.id.securityPSWTv)!!.text = getString(if (isModify) R.string.item_modify_account_security_password else R.string.item_set_account_security_password)
    }
}
