/*
 * Hosts a PetCircleInputFragment dialog for typing a comment and returns the published text to the
 * caller as the commentContent extra with RESULT_OK. The hint comes from the hintText extra, and
 * the activity finishes as soon as the fragment reports a publish.
 */
package com.pet.circle.main.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.hello.pet.R
import com.cytavel.ui.widget.HMUIToast
import com.pet.circle.main.fragment.PetCircleInputFragment

/**
 * description:圈子的评论activity
 * PetCircleInputActivity
 */
class PetCircleInputActivity : AppCompatActivity() {

    private var inputFragment: PetCircleInputFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so that the window is built with it.
        setTheme(R.style.PetCircleInput)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pet_circle_input_activity)
        val hintText = intent.getStringExtra("hintText")
        inputFragment = PetCircleInputFragment(hintText,
            object : PetCircleInputFragment.Companion.OnPublishListener {
                override fun onShowInputView(bottomHeight: Int) {

                }

                override fun onPublish(content: String) {
                    val intent = Intent()
                    intent.putExtra("commentContent", content)
                    setResult(RESULT_OK, intent)
                    HMUIToast.toast(this@PetCircleInputActivity,content)
                    // dismissAllowingStateLoss avoids an exception if the activity state was
                    // already saved, and clearing the field drops the fragment reference before
                    // finish.
                    inputFragment?.dismissAllowingStateLoss()
                    inputFragment = null
                    finish()
                }
            })

        inputFragment?.show(
            supportFragmentManager, PetCircleInputFragment::class.java.simpleName
        )

    }
}
