package com.pet.virtual.main.service

/** The caller's callback for a request that answers two values at once. */
typealias ContinuousResult<A, B> = (A, B) -> Unit
