/*
 * Supplies a new PetLiveBlockPresenter on every call; no instance is cached or shared.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.fragment.block.presenter.PetLiveBlockPresenter

internal object LivePresenterFactory : () -> PetLiveBlockPresenter {
    override fun invoke(): PetLiveBlockPresenter {
        return PetLiveBlockPresenter()
    }
}
