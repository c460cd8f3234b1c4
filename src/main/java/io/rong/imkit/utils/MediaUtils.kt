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
        // If the cursor is empty, moveToFirst fails and getString may throw.
        cursor?.moveToFirst()
        val columnIndex = cursor?.getColumnIndex(filePathColumn[0])
        // The non-null assertion throws when the query returned no cursor or the column held null,
        // so callers never see a null path.
        filePath = (if (columnIndex != null) cursor?.getString(columnIndex) else null)!!
        cursor?.close()
        return filePath
    }
}
