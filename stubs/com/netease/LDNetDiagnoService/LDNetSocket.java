// Stand-in for the NetEase network diagnosis TCP test (com.netease.LDNetDiagnoService), not
// served: connects to port 80 of each resolved address a few times and reports the connect times.
// There is no native connector here, so isCConn is recorded only.
package com.netease.LDNetDiagnoService;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class LDNetSocket {

    public interface LDNetSocketListener {
        void OnNetSocketUpdated(String log);

        void OnNetSocketFinished(String log);
    }

    private static final int PORT = 80;
    private static final int CONNECT_TIMES = 4;
    private static final int TIMEOUT_MS = 6000;

    private static LDNetSocket instance;

    public InetAddress[] _remoteInet;
    public List<String> _remoteIpList;
    public boolean isCConn;

    private LDNetSocketListener listener;

    private LDNetSocket() {
    }

    public static synchronized LDNetSocket getInstance() {
        if (instance == null) {
            instance = new LDNetSocket();
        }
        return instance;
    }

    public void initListener(LDNetSocketListener listener) {
        this.listener = listener;
    }

    /**
     * Tests every resolved address of the host in turn. Each address gives two lines, "connect to
     * host IP" and its result; the log ends with a blank line. When no address accepts any
     * connection, the final log says "connect to host failed".
     */
    public void exec(String host) {
        boolean anyConnected = false;
        if (_remoteInet != null) {
            for (int i = 0; i < _remoteInet.length; i++) {
                String ip = _remoteIpList != null && i < _remoteIpList.size()
                        ? _remoteIpList.get(i) : _remoteInet[i].getHostAddress();
                StringBuilder result = new StringBuilder();
                long total = 0;
                int connected = 0;
                for (int n = 1; n <= CONNECT_TIMES; n++) {
                    long time = connectTime(_remoteInet[i]);
                    if (n > 1) {
                        result.append(", ");
                    }
                    if (time < 0) {
                        result.append(n).append("'s time=TimeOut");
                    } else {
                        result.append(n).append("'s time=").append(time).append("ms");
                        total += time;
                        connected++;
                    }
                }
                if (connected > 0) {
                    anyConnected = true;
                    result.append(", average=").append(total / connected).append("ms");
                }
                String update = "connect to host " + ip + "\n" + result + "\n";
                if (listener != null) {
                    listener.OnNetSocketUpdated(update);
                }
            }
        }
        if (listener != null) {
            listener.OnNetSocketFinished(anyConnected ? "\n" : "connect to host failed\n");
        }
    }

    private long connectTime(InetAddress address) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, PORT), TIMEOUT_MS);
            return System.currentTimeMillis() - start;
        } catch (Exception e) {
            return -1;
        }
    }
}
