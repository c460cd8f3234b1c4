/*
 * Deletes the file at the stored cover path whenever this object is invoked as a no-argument
 * function.
 */
package com.hello.pet.livefeed.feed

import com.cytavel.publicbundle.utils.FileUtils
import java.io.File

private class CoverFileCleanup(
    private val coverPath: String
) : () -> Unit {
    override fun invoke() {
        FileUtils.deleteFile(File(coverPath))
    }
}
