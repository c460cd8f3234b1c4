/*
 * Opens a connection with a 30-second connect timeout and a 1000-second read timeout, and returns
 * its input stream.
 */
package com.cytavel.bundlelibrary.phWeb.util

import java.io.InputStream
import java.net.URL

fun getNetStream(fileUrl: String):InputStream {
    val connection = URL(fileUrl).openConnection()
    connection.connectTimeout = 30 * 1000
    connection.readTimeout = 1000 * 1000
    connection.connect()
    return connection.getInputStream()
}
