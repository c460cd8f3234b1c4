/*
 * Holds a replaceable global ScanCodeConfig whose default environment has an empty init and
 * returns a fixed base URL.
 */
package com.cytavel.platform.scan.kernal.config

object ScanCodeConfigHolder {

    var config: ScanCodeConfig = ScanCodeConfig(object : IScanEnvironment {

        override fun init() {
        }

        override fun getBaseUrl(): String {
            return "https://api.service.example/api"
        }

    })

}
