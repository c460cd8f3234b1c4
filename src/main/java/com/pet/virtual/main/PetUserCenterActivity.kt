/*
 * Hosts the user-center fragment and styles the status bar. onCreate sets the layout, then places
 * PetUserCenterFragment into fl_fragment, then applies the status-bar colour.
 */
package com.pet.virtual.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.util.FragmentManagementUtil

class PetUserCenterActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PetUserCenterActivity::class.java))
        }
    }

    private fun initData() {

    }

    private fun initNavigation() {
        try {
            // API 23 (M) is the first level that supports dark status-bar icons, so older versions
            // get only the colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ImmersionBar.with(this)
                    .statusBarColor(R.color.pet_color_f9f9f9)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init()
            } else {
                ImmersionBar.with(this)
                    .statusBarColor(R.color.pet_color_f9f9f9)
                    .fitsSystemWindows(true)
                    .init()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        // This must run before the fragment is shown so that the fl_fragment container exists.
        setContentView(R.layout.pet_user_center_activity_layout)
        // AppCompatActivity extends FragmentActivity, so this check always passes.
        if (this is FragmentActivity) {
            FragmentManagementUtil.showFragmentByClass(
                this,
                supportFragmentManager,
                R.id.fl_fragment,
                PetUserCenterFragment::class.java,
                false
            )
            initNavigation()
        }
    }

    // Instance state is deliberately not saved.
    override fun onSaveInstanceState(outState: Bundle) {}
}
