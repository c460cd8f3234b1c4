/*
 * Applies the outcome of a follow request on the picture page. Success marks feedDetail as
 * followed and updates the follow icon; failure shows the message as an error toast.
 */
package com.hello.pet.livefeed.fragment.block

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.hello.pet.support.utils.AnimationUtil

internal class PictureFollowResultAction(private val fragment: PetPictureBlockFragment) : (Boolean, String?, Any?) -> Unit {
    override fun invoke(isSuccess: Boolean, msg: String?, target: Any?) {
        if (isSuccess) {
            fragment.feedDetail?.followFlag = true
            // The drawable is swapped only while the fragment has a context, but the follow
            // animation below runs either way.
            fragment.context?.let {
                fragment.mRootView.findViewById<View>(R.id.include_pic_operation).findViewById<ImageView>(R.id.iv_follow).
                        background = ContextCompat.getDrawable(it, R.drawable.pet_block_follow_icon)
            }
            AnimationUtil.showFollowAnimation(fragment.mRootView.findViewById<View>(R.id.include_pic_operation).findViewById<ImageView>(R.id.iv_follow))
        } else {
            fragment.showErrorToast(msg)
        }
    }
}
