/*
 * Hosts a screen with one test button that opens the post card activity; newInstance packs
 * bizScreen and containerType into the fragment arguments.
 */
package com.pet.circle.main

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment

class PetPostCardFragment : BaseFragment() {
    companion object {
        /**
         * containerType defaults to 0 when not given.
         */
        fun newInstance(bizScreen: String, containerType: Int = 0) : PetPostCardFragment {
            val args = Bundle()
            args.putString("bizScreen", bizScreen)
            args.putInt("containerType", containerType)

            val fragment = PetPostCardFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.pet_postcard_fragment_layout
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        // If either the root view or the button is missing, no listener is set.
        rootView?.findViewById<Button>(R.id.test_posting)?.setOnClickListener {
            PostCardActivity.openActivity(mActivity)
        }
    }
}
