package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult

/** The caller's callback for a request that answers its outcome and the data it got. */
typealias DoubleResult<T> = (PetServiceResult, T) -> Unit
