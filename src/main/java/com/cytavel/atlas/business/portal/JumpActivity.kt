/*
 * Forwards the launching intent's data to PortalActivity, then finishes at once so this screen
 * does not stay behind it.
 */
package com.cytavel.atlas.business.portal

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class JumpActivity:AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //额外界面用作跳转
        startActivity(Intent(this,PortalActivity::class.java).apply {
            data = intent?.data
        })
        finish()
    }
}
