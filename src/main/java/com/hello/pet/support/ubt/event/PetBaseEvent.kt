package com.hello.pet.support.ubt.event

/**
 * Common type of the pet tracking events (page, page-out, click, expose) that PetUbt sends.
 */
abstract class PetBaseEvent
