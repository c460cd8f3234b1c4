/*
 * Main page presenter contract covering loaded module data, fragment visibility changes and idle
 * handling.
 */
package com.pet.business.main.presenter

import com.cytavel.library.lego.api.model.ModuleEntity

interface PetMainPagePresenter {

    fun afterNetDataFinished(data: List<ModuleEntity>)

    fun onFragmentShow()

    fun onFragmentHide()

    fun handleIdleAction()
}
