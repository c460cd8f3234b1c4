/*
 * Shows the account-cancellation layout and closes the screen when the top bar's left button is
 * tapped.
 */
package com.pet.virtual.main

import android.os.Bundle
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.view.TopBar

class CancelAccountActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_cancel_account
    }
    private var topBar: TopBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the layout has no view with this id, topBar stays null and the safe call below
        // attaches no listener.
        topBar = findViewById(R.id.topBar)
        topBar?.setOnLeftClickListener {
            finish()
        }
    }
}
