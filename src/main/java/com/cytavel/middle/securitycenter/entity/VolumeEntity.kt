/*
 * Holds minimum, maximum and average decibel readings and a file path, all nullable.
 */
package com.cytavel.middle.securitycenter.entity

data class VolumeEntity(
    var decibelMin: Double? = null,
    var decibelMax: Double? = null,
    var decibelAvg: Double? = null,
    var filePath: String? = null
)
