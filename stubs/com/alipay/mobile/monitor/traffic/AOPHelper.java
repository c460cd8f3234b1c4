// Stand-in for the mPaaS traffic monitor (not served): the monitored read of a connection's body; there
// is no traffic monitor here, so it is the connection's own stream.
package com.alipay.mobile.monitor.traffic;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class AOPHelper {
    public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}
