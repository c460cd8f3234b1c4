/*
 * Binds an environment tag to the module name "petmain", always answering hitchH5Url as the API
 * base.
 */
package com.hello.pet.support.environment.h5

import com.cytavel.bundlelibrary.environment.AbstractBaseH5Environment

class PetH5Environment(envTag: String) :
    AbstractBaseH5Environment("petmain", envTag) {


    override fun getApiBaseUrl(): String = PetH5Config.hitchH5Url
}
