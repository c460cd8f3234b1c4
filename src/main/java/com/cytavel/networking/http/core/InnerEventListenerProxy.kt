/*
 * Passes each OkHttp call event on to an optional delegate and to a list of added listeners, so
 * one EventListener slot on the client can feed several observers. Every override runs the same
 * three steps in order: the base no-op, then the delegate, then each listener in the order it was
 * added. Because no step catches exceptions, an exception thrown by the delegate or by a listener
 * stops the rest of the chain for that event.
 */
package com.cytavel.networking.http.core

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.ArrayList
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class InnerEventListenerProxy : EventListener() {
    /**
     * Only one delegate exists, and assigning it replaces the old one. When it is null, only the
     * list is notified.
     */
    var delegate: EventListener? = null
    /**
     * Kept in the order listeners were added. addListener never adds the same listener twice.
     */
    private val listeners = ArrayList<EventListener>()
    fun addListener(eventListener: EventListener) {
        // contains uses equals, so adding an equal listener again changes nothing and it still
        // gets one call per event.
        if (listeners.contains(eventListener)) {
            return
        }
        listeners.add(eventListener)
    }

    fun removeListener(eventListener: EventListener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(eventListener)
    }

    /**
     * OkHttp reports either callEnd or callFailed at the end of a call, and both fan out the same
     * way.
     */
    override fun callEnd(call: Call) {
        super.callEnd(call)
        delegate?.callEnd(call)
        for (listener in listeners) {
            listener.callEnd(call)
        }
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        // Each receiver gets the same IOException instance that OkHttp passed in.
        delegate?.callFailed(call, ioe)
        for (listener in listeners) {
            listener.callFailed(call, ioe)
        }
    }

    override fun callStart(call: Call) {
        super.callStart(call)
        delegate?.callStart(call)
        for (listener in listeners) {
            listener.callStart(call)
        }
    }

    /**
     * The negotiated protocol may be null, and it is passed on as is.
     */
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        delegate?.connectEnd(call, inetSocketAddress, proxy, protocol)
        for (listener in listeners) {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol)
        }
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // A failed connect may be followed by another connectStart when OkHttp tries the next
        // route, so receivers may see these events more than once per call.
        delegate?.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        for (listener in listeners) {
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        delegate?.connectStart(call, inetSocketAddress, proxy)
        for (listener in listeners) {
            listener.connectStart(call, inetSocketAddress, proxy)
        }
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        // Connection events go to the delegate before the listeners, like every other event.
        delegate?.connectionAcquired(call, connection)

        for (listener in listeners) {
            listener.connectionAcquired(call, connection)
        }

    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)

        delegate?.connectionReleased(call, connection)
        for (listener in listeners) {
            listener.connectionReleased(call, connection)
        }

    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        // The resolved address list from OkHttp is passed on unchanged, so every receiver sees the
        // same list.
        delegate?.dnsEnd(call, domainName, inetAddressList)

        for (listener in listeners) {
            listener.dnsEnd(call, domainName, inetAddressList)
        }
    }

    override fun dnsStart(call: Call, domainName: String) {

        super.dnsStart(call, domainName)

        delegate?.dnsStart(call, domainName)
        for (listener in listeners) {
            listener.dnsStart(call, domainName)
        }
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        // byteCount is the request body size reported by OkHttp, passed on without change.
        super.requestBodyEnd(call, byteCount)
        delegate?.requestBodyEnd(call, byteCount)

        for (listener in listeners) {
            listener.requestBodyEnd(call, byteCount)
        }
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        delegate?.requestBodyStart(call)
        for (listener in listeners) {
            listener.requestBodyStart(call)
        }

    }

    /**
     * The request given here is the one actually sent, after any header changes made earlier in
     * the chain.
     */
    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        delegate?.requestHeadersEnd(call, request)
        for (listener in listeners) {
            listener.requestHeadersEnd(call, request)
        }
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        delegate?.requestHeadersStart(call)

        for (listener in listeners) {
            listener.requestHeadersStart(call)
        }

    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        // byteCount counts only what was read from the body before it was closed.
        super.responseBodyEnd(call, byteCount)
        delegate?.responseBodyEnd(call, byteCount)

        for (listener in listeners) {
            listener.responseBodyEnd(call, byteCount)
        }

    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        delegate?.responseBodyStart(call)

        for (listener in listeners) {
            listener.responseBodyStart(call)
        }


    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        // The response here has headers only. Its body may not have been read yet.
        delegate?.responseHeadersEnd(call, response)
        for (listener in listeners) {
            listener.responseHeadersEnd(call, response)
        }
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)

        delegate?.responseHeadersStart(call)
        for (listener in listeners) {
            listener.responseHeadersStart(call)
        }
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        // The handshake may be null, and every receiver gets it as is.
        super.secureConnectEnd(call, handshake)

        delegate?.secureConnectEnd(call, handshake)

        for (listener in listeners) {
            listener.secureConnectEnd(call, handshake)
        }
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)

        delegate?.secureConnectStart(call)
        for (listener in listeners) {
            listener.secureConnectStart(call)
        }
    }


}
