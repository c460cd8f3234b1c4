/*
 * Carries the IScanEnvironment that scan code takes its settings from.
 */
package com.cytavel.platform.scan.kernal.config

class ScanCodeConfig(val scanEnvironment: IScanEnvironment) {

}
