package com.cytavel.deviceinfo.oaid

/**
 * Receives the single OAID lookup result.
 */
interface OAIDListener {

    /**
     * Called with the obtained OAID, or null if none was obtained
     *
     * @param oaid
     */
    fun onOaidResult(oaid: String?)
}
