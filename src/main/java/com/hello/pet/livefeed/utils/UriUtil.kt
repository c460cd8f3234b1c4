package com.hello.pet.livefeed.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.core.net.toFile
import androidx.loader.content.CursorLoader

object UriUtil {

        /**
         * Get the value of the data column for this Uri. This is useful for
         * MediaStore Uris, and other file-based ContentProviders.
         *
         * @param context       The context.
         * @param uri           The Uri to query.
         * @param selection     (Optional) Filter used in the query.
         * @param selectionArgs (Optional) Selection arguments used in the query.
         * @return The value of the _data column, which is typically a file path.
         */
        private fun getDataColumn(context: Context, uri: Uri, selection: String?,
                          selectionArgs: Array<String>?): String? {

            // The query asks only for the _data column; the cursor is closed in finally even when
            // getColumnIndexOrThrow throws.
            var cursor: Cursor? = null
            val column = "_data"
            val projection = arrayOf(column)

            try {
                cursor = context.contentResolver.query(uri, projection, selection,
                    selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val column_index = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(column_index)
                }
            } finally {
                cursor?.close()
            }
            return null
        }

        /**
         * @param uri The Uri to check.
         * @return Whether the Uri authority is ExternalStorageProvider.
         */
        private val isExternalStorageDocument: (uri: Uri)->Boolean = {
            "com.android.externalstorage.documents" == it.authority
        }

        /**
         * @param uri The Uri to check.
         * @return Whether the Uri authority is DownloadsProvider.
         */
        private val isDownloadsDocument: (uri: Uri)->Boolean = {
            "com.android.providers.downloads.documents" == it.authority
        }

        /**
         * @param uri The Uri to check.
         * @return Whether the Uri authority is MediaProvider.
         */
        private val isMediaDocument: (uri: Uri)->Boolean = {
            "com.android.providers.media.documents" == it.authority
        }

        /**
         * Path lookup for systems below API 19. Any exception, or a null cursor, yields null; this
         * cursor is never closed here.
         */
        private fun getDataColumnViaLoader(context: Context, uri: Uri): String? {
            try {
                val proj = arrayOf(MediaStore.MediaColumns.DATA)
                val loader = CursorLoader(context, uri, proj, null, null, null)
                return loader.loadInBackground()?.run {
                    val column_index = this.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    // moveToFirst's result is ignored, so an empty cursor makes getString throw,
                    // which the catch turns into null.
                    this.moveToFirst()
                    this.getString(column_index)
                }
            } catch (e: Exception) {
            }
            return null
        }

        /**
         * 4.4及以上系统使用这个方法处理图片
         *
         * @param context     上下文对象
         * @param imageUri    表示图片的uri
         */
        private fun getPathFromUri(context: Context, imageUri: Uri): String? {
            try {
                // Starts as an empty string, so a document URI from an unrecognised provider, or a
                // scheme other than content or file, returns "" rather than null.
                var filepath: String? = ""
                if (DocumentsContract.isDocumentUri(context, imageUri)) {
                    // 如果是document类型的uri，则通过document id处理
                    if (isExternalStorageDocument(imageUri)) {
                        // 使用':'分割
                        val docId = DocumentsContract.getDocumentId(imageUri)
                        // External storage document ids have the form "volume:relativePath"; only
                        // the primary volume is mapped to a path, and other volumes fall through
                        // to "".
                        val split = docId.split(":").toTypedArray()
                        val type = split[0]
                        if ("primary".equals(type, ignoreCase = true)) {
                            return Environment.getExternalStorageDirectory().toString() + "/" +
                                    split[1]
                        }

                    } else if (isDownloadsDocument(imageUri)) {
                        val id = DocumentsContract.getDocumentId(imageUri)
                        if (id.startsWith("raw:")) return id.substring(4)
                        if (id.startsWith("msf:")) return getDataColumn(context,
                            MediaStore.Files.getContentUri("external"), "_id=?", arrayOf(id.substring(4)))
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            java.lang.Long.valueOf(id))
                        return getDataColumn(context, contentUri, null, null)

                    } else if (isMediaDocument(imageUri)) {
                        val docId = DocumentsContract.getDocumentId(imageUri)
                        val split = docId.split(":").toTypedArray()
                        val type = split[0]
                        var contentUri: Uri? = null
                        // Any media type other than image, video or audio leaves contentUri null,
                        // and the !! below then throws and ends up returning "".
                        when (type) {
                            "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                        val selection = "_id=?"
                        val selectionArgs = arrayOf(split[1])
                        return getDataColumn(context, contentUri!!, selection, selectionArgs)
                    }
                } else {
                    // 如果是content类型的Uri
                    if ("content".equals(imageUri.scheme, ignoreCase = true)) {
                        // 如果是Google相册的content uri，直接取最后一段路径
                        if (imageUri.isQqUri()) {
                            filepath = imageUri.lastPathSegment

                        } else {
                            // 在其他的content类型Uri的情况下
                            // 使用getContentResolver的query方法查询所有路径
                            filepath = getDataColumn(context, imageUri, null, null)
                        }
                        // 如果是file类型的Uri,直接获取图片对应的路径
                    } else if ("file".equals(imageUri.scheme, ignoreCase = true)) {
                        filepath = imageUri.path
                    }
                }
                return filepath
            } catch (e: Exception) {
                // Every failure in this method is reported as an empty string, not null.
                return ""
            }
        }

        /**
         * @param uri The Uri to check.
         * @return Whether the Uri authority is Google Photos.
         */
        private fun Uri.isQqUri(): Boolean {
            return "com.google.android.apps.photos.content" == this.authority
        }


    /**
     * 通过uri获取文件的绝对路径
     *
     * @param context 上下文对象
     * @param uri     uri地址
     */
    fun getFilePath(context: Context, uri: Uri): String? {
        // API 19 introduced DocumentsContract, so older systems use the loader path instead.
        return if (Build.VERSION.SDK_INT < 19) {
            getDataColumnViaLoader(context, uri)
        } else {
            getPathFromUri(context, uri)
        }

    }

    /**
     * 根据uri删除文件
     *
     * @param uri uri地址
     */
    fun deleteFile(context: Context, uri: Uri) {
        // A content URI is deleted through the resolver; any other URI goes to toFile, which
        // throws for schemes other than file.
        if (uri.toString().startsWith("content://")) {
            context.contentResolver.delete(uri, null, null)
        } else {
            val file = uri.toFile()
            // Only an existing regular file is deleted, and the delete result is ignored.
            if (file.exists() && file.isFile) {
                file.delete()
            }
        }
    }

    }
