/*
 * Deletes the file at the stored image path whenever this object is invoked with no arguments.
 */
package com.hello.pet.livefeed.feed

import com.cytavel.publicbundle.utils.FileUtils
import java.io.File

private class ImageFileCleanup(
    private val imagePath: String
) : () -> Unit {
    override fun invoke() {
        FileUtils.deleteFile(File(imagePath))
    }
}
