/*
 * An SSLSocketFactory for HttpsURLConnection requests sent to an IP address, which rebuilds the
 * TLS socket so that SNI and hostname checks use the real host name. Only the layered createSocket
 * does real work. It takes the name from the connection's Host request header and opens a new SSL
 * socket to the same address and port. It then sets SNI and verifies the session with the default
 * HostnameVerifier before returning the socket.
 */
package com.cytavel.httpdns

import android.net.SSLCertificateSocketFactory
import android.os.Build
import android.util.Log
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * 自定义创建SSL Socket工厂
 */
class HttpDnsTLSSniSocketFactory internal constructor(private val conn: HttpsURLConnection) : SSLSocketFactory() {

    private val logTag = WebViewClientDecorator::class.java.simpleName
    private val hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    /**
     * Both cipher-suite lists are empty; the suites actually negotiated come from the socket made
     * by SSLCertificateSocketFactory.
     */
    override fun getDefaultCipherSuites(): Array<String> {
        return arrayOf()
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return arrayOf()
    }

    @Throws(IOException::class)
    override fun createSocket(plainSocket: Socket, host: String, port: Int, autoClose: Boolean): Socket {

        // we are reconstructing socket to set SNI, first acquire SNI
        var newHost = host
        // When the request carries a Host header with value h, newHost becomes h. Without that
        // header, the host argument, usually the IP itself, is used for SNI and verification.
        val hostReq = conn.getRequestProperty("Host")
        if (null != hostReq) {
            newHost = hostReq
        }

        Log.i(logTag, "customized createSocket. host: $newHost")

        // then set SNI on socket and perform handshake
        // keep original address (IP) and port so connection will not be broken

        val address = plainSocket.inetAddress
        // Only the peer address is reused: a fresh connection to it is opened below. With
        // autoClose set, the plain socket is closed first.
        if (autoClose) {
            // we don't need the plainSocket
            plainSocket.close()
        }
        // A handshake timeout of 0 means no handshake timeout for sockets from this factory.
        val sf = SSLCertificateSocketFactory.getDefault(0) as SSLCertificateSocketFactory
        val ssl = sf.createSocket(address, port) as SSLSocket
        // Every protocol the socket supports is enabled, not only its defaults.
        ssl.enabledProtocols = ssl.supportedProtocols

        // set up SNI before the handshake
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.i(logTag, "Setting SNI hostname")
            sf.setHostname(ssl, newHost)
        } else {
            Log.d(logTag, "No documented SNI support on Android <4.2, trying with reflection")
            // On older releases the setHostname method is looked up on the socket's class. If that
            // fails, the connection continues without SNI.
            try {
                ssl::class.java.getMethod("setHostname", String::class.java).invoke(ssl, newHost)
            } catch (e: Exception) {
                Log.w(logTag, "SNI not useable", e)
            }
        }

        // verify hostname and certificate
        val session = ssl.session

        // Reading ssl.session above starts the handshake if needed. A failed handshake yields an
        // invalid session, which the verifier rejects, so the caller sees
        // SSLPeerUnverifiedException.
        if (!hostnameVerifier.verify(newHost, session))
            throw SSLPeerUnverifiedException("Cannot verify hostname: $newHost")

        Log.i(logTag, "Established " + session.protocol + " connection with " + session.peerHost +
                " using " + session.cipherSuite)

        return ssl
    }

    /**
     * This overload and the ones below return null without opening anything, so only callers that
     * pass an already connected socket get a usable result.
     */
    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket? {
        return null
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket? {
        return null
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket? {
        return null
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket? {
        return null
    }

    @Throws(IOException::class)
    override fun createSocket(): Socket? {
        return null
    }
}
