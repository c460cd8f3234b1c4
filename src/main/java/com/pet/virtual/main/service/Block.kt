package com.pet.virtual.main.service

/**
 * A deferred step of the relation data service: a response or cache handler runs it to hand its
 * result on.
 */
typealias Block = () -> Unit
