package com.hello.pet.support.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves the bitmap as a JPEG named [fileName] in the gallery, under Pictures/[dir].
 * Returns the gallery uri, or null when the picture could not be written.
 */
fun Bitmap.saveImage(context: Context, fileName: String, dir: String): Uri? {
    val resolver = context.contentResolver
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    }
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + dir)
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
            val written = resolver.openOutputStream(uri)?.use { compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
            if (!written) {
                resolver.delete(uri, null, null)
                return null
            }
            return uri
        }
        @Suppress("DEPRECATION")
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir)
        if (!folder.exists() && !folder.mkdirs()) {
            return null
        }
        val file = File(folder, fileName)
        val written = FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, 100, it) }
        if (!written) {
            return null
        }
        @Suppress("DEPRECATION")
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    } catch (e: IOException) {
        return null
    } catch (e: SecurityException) {
        return null
    }
}
