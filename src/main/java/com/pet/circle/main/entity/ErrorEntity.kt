package com.pet.circle.main.entity

/**
 * Holds an error code and message; both are nullable and default to null.
 */
data class ErrorEntity(var code: Int? = null, var msg: String? = null)
