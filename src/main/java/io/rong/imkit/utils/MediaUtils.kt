package io.rong.imkit.utils

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

object MediaUtils {
    fun getFilePathFromContentUri(
        selectedVideoUri: Uri,
        contentResolver: ContentResolver
    ): String? {
        val filePath: String?
        val filePathColumn = arrayOf(MediaStore.Video.Media.DATA)
        // Queries only the DATA column of the given content Uri.
        val cursor =
            contentResolver.query(selectedVideoUri, filePathColumn, null, null, null)
        // If the cursor is empty, moveToFirst fails and no path is read.
        val hasRow = cursor?.moveToFirst() == true
        val columnIndex = cursor?.getColumnIndex(filePathColumn[0]) ?: -1
        // A missing cursor, row, column or value yields a null path,
        // so callers may see a null path.
        filePath = if (hasRow && columnIndex >= 0) cursor?.getString(columnIndex) else null
        cursor?.close()
        return filePath
    }
}
