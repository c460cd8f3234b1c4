/*
 * Maps a loading flag to the fragment's loader: only true shows it, while false or null hides it.
 */
package com.hello.pet.livefeed.fragment.block

/**
 * 加载动画相关
 */
internal class LoadingStateCallback(private val fragment: PetLiveBlockFragmentV2) :
    (Boolean?) -> Unit {
    override fun invoke(play: Boolean?) {
        if (play == true) {
            fragment.showLoading()
        } else {
            fragment.hideLoading()
        }
    }
}
