package com.hello.pet.livefeed.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.hello.pet.R
import com.hello.pet.livefeed.fragment.block.PetPictureBlockFragment

class PetShareActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pet_share_activity)
        // The fragment is added only on first creation; a recreated
        // activity gets it back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                add(R.id.fl_share_container, PetPictureBlockFragment())
            }.commit()
        }

    }

    fun doNothing() {

    }
}
