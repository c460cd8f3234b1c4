// Stand-in for the NetEase network diagnosis utilities (com.netease.LDNetDiagnoUtils), not served:
// the network state, local addresses, DNS servers and host resolution that the diagnosis reads,
// taken from the platform's connectivity and Wi-Fi services and java.net.
package com.netease.LDNetDiagnoUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LDNetUtil {

    /** Network type of the active network: "WIFI", "MOBILE" (the platform's type name), or "NONE". */
    public static String a(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName() == null ? "UNKNOWN" : info.getTypeName().toUpperCase();
    }

    /** Whether the active network is connected. */
    public static boolean b(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The IPv4 address of the Wi-Fi interface. */
    public static String d(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        return info == null ? "" : intToIp(info.getIpAddress());
    }

    /** The Wi-Fi gateway address from the DHCP lease. */
    public static String e(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        DhcpInfo dhcp = wifi.getDhcpInfo();
        return dhcp == null ? "" : intToIp(dhcp.gateway);
    }

    /** The first non-loopback IPv4 address of an interface that is up (mobile networks). */
    public static String a() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A DNS server by its property name, "dns1" the first and "dns2" the second: the system
     * property net.dnsN, else the Nth nameserver of /etc/resolv.conf; "" when there is none.
     */
    public static String a(String dnsName) {
        String value = systemProperty("net." + dnsName);
        if (value != null && !value.isEmpty()) {
            return value;
        }
        int index;
        try {
            index = Integer.parseInt(dnsName.replaceAll("\\D", "")) - 1;
        } catch (NumberFormatException e) {
            return "";
        }
        List<String> servers = resolvConfServers();
        return index >= 0 && index < servers.size() ? servers.get(index) : "";
    }

    /**
     * Resolves a host: "remoteInet" holds its addresses (null when it cannot be resolved) and
     * "useTime" the lookup time in milliseconds.
     */
    public static Map<String, Object> b(String host) {
        Map<String, Object> result = new HashMap<String, Object>();
        long start = System.currentTimeMillis();
        InetAddress[] addresses = null;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.put("remoteInet", addresses);
        result.put("useTime", String.valueOf(System.currentTimeMillis() - start));
        return result;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }

    private static List<String> resolvConfServers() {
        List<String> servers = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/etc/resolv.conf"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("nameserver")) {
                    String[] parts = line.split("\\s+");
                    if (parts.length > 1) {
                        servers.add(parts[1]);
                    }
                }
            }
        } catch (Exception ignored) {
            // no resolver file on this system
        }
        return servers;
    }
}
