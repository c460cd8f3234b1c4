package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult

/** The caller's callback for a request that answers only whether it succeeded. */
typealias ServiceResult = (PetServiceResult) -> Unit
