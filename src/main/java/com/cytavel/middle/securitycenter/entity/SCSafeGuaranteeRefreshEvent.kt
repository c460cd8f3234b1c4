package com.cytavel.middle.securitycenter.entity

/**
 * Posted on the EventBus after a trip's recording switch was submitted, so the safe-guarantee
 * views reload their state.
 */
class SCSafeGuaranteeRefreshEvent
