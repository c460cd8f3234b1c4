/*
 * Registry from an integer code type to the query parameter names parseScanUrl looks for, seeded
 * with a default type that has none.
 */
package com.cytavel.platform.scan.kernal.code

/**
 * 支持的二维码类型
 */
object SupportCodeTypeHolder {

    private const val defaultCodeType = 9999
    private val codeTypes = HashMap<Int, Array<String>>()

    fun getCodeTypes(): HashMap<Int, Array<String>> {
        // Returns the live map itself, read without the lock that registerCodes holds.
        return codeTypes
    }

    init {
        registerCodes(defaultCodeType, emptyArray())
    }

    @Synchronized
    fun registerCodes(codeType: Int, codes: Array<String>) {
        // Registering an existing type replaces its names.
        codeTypes[codeType] = codes
    }
}
