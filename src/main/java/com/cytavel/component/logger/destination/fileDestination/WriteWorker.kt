/*
 * Appends one preformatted message to a file, but only while it exists.
 */
package com.cytavel.component.logger.destination.fileDestination

import java.io.File

class WriteWorker(private val file: File, private val msg: String) : IWorker {
    override fun execute() {
        file.exists().takeIf { it == true }?.also { file.appendText(msg) }
    }
}
