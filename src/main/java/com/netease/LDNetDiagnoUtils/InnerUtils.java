/*
 * Turns a plain-text network diagnosis report into an LDNetDiagnoResult by finding fixed labels
 * and cutting out the text that follows them. parseDiagnosis strips tabs and reads each
 * single-line value from its label to the next newline. It then passes the whole report to three
 * section parsers, for TCP connects, ping replies and traceroute hops. Every cut goes through
 * safeSubstring, so a missing marker yields an empty string or list instead of an exception.
 */
package com.netease.LDNetDiagnoUtils;

import android.text.TextUtils;

import com.netease.LDNetDiagnoService.LDNetDiagnoResult;

import java.util.ArrayList;
import java.util.List;

public class InnerUtils {
    public static LDNetDiagnoResult parseDiagnosis(String output) {
        LDNetDiagnoResult result = new LDNetDiagnoResult();
        // Null or empty input returns a result with every field unset.
        if (TextUtils.isEmpty(output)) {
            return result;
        }
        String report = output.replaceAll("\t", "");
        String localGateway = "";
        // each offset skips the label that precedes the value
        int indexOf = report.indexOf("当前是否联网:") + 7;
        safeSubstring(report, indexOf, report.indexOf("\n", indexOf));
        int indexOf2 = report.indexOf("当前联网类型:") + 7;
        String networkingType = safeSubstring(report, indexOf2, report.indexOf("\n", indexOf2));
        int indexOf3 = report.indexOf("本地IP:") + 5;
        String localIp = safeSubstring(report, indexOf3, report.indexOf("\n", indexOf3));
        // The gateway is the only label checked for presence; when it is absent the value stays an
        // empty string.
        int indexOf4 = report.indexOf("本地网关:");
        if (indexOf4 >= 0) {
            indexOf4 += 5;
            localGateway = safeSubstring(report, indexOf4, report.indexOf("\n", indexOf4));
        }
        int indexOf5 = report.indexOf("本地DNS:") + 6;
        String localDns = safeSubstring(report, indexOf5, report.indexOf("\n", indexOf5));
        int indexOf6 = report.indexOf("DNS解析结果:") + 8;
        String dnsResults = safeSubstring(report, indexOf6, report.indexOf("\n", indexOf6));
        List<String> tcpConnect = parseTcpConnect(report);
        List<String> ping = parsePing(report);
        List<String> traceroute = parseTraceroute(report);
        result.setNetworking_type(networkingType);
        result.setLocal_ip(localIp);
        result.setLocal_gateway(localGateway);
        result.setLocal_dns(localDns);
        result.setDns_resolution_results(dnsResults);
        result.setTcp_connect(tcpConnect);
        result.setPing(ping);
        result.setTraceroute(traceroute);
        return result;
    }

    /**
     * Any exception, such as an end index of -1 when no newline follows or a start beyond the end,
     * becomes an empty string.
     */
    private static String safeSubstring(String text, int start, int end) {
        try {
            return text.substring(start, end);
        } catch (Exception unused) {
            return "";
        }
    }

    private static List<String> parseTraceroute(String report) {
        ArrayList arrayList = new ArrayList();
        int indexOf = report.indexOf("开始traceroute...");
        if (indexOf < 0) {
            return arrayList;
        }
        // If the end marker is missing, the end index is -1 and the section comes back empty,
        // giving an empty list.
        String section = safeSubstring(report, indexOf + 16, report.indexOf("网络诊断结束"));
        if (TextUtils.isEmpty(section)) {
            return arrayList;
        }
        for (String line : section.trim().replaceFirst(": +", ":").replaceAll(" +", "  ").replaceAll("\n+", "\n").split("\n")) {
            if (!TextUtils.isEmpty(line)) {
                if (line.contains("***")) {
                    int indexOf2 = line.indexOf(":");
                    if (indexOf2 >= 0 && indexOf2 < line.length()) {
                        arrayList.add(line.substring(indexOf2 + 1).trim());
                    }
                } else if (line.contains(":")) {
                    int indexOf3 = line.indexOf(":");
                    if (indexOf3 >= 0 && indexOf3 < line.length()) {
                        arrayList.add(line.substring(indexOf3 + 1).trim());
                    }
                }
            }
        }
        return arrayList;
    }

    private static List<String> parsePing(String report) {
        ArrayList arrayList = new ArrayList();
        int indexOf = report.indexOf("开始ping...") + 9;
        int indexOf2 = report.indexOf("\n\n", indexOf);
        if (indexOf < 0 || indexOf2 < 0) {
            return arrayList;
        }
        String section = safeSubstring(report, indexOf, indexOf2);
        if (TextUtils.isEmpty(section)) {
            return arrayList;
        }
        // Only reply lines containing "bytes from" are kept, trimmed, taken from the label up to
        // the first blank line.
        for (String line : section.split("\n")) {
            if (line.contains("bytes from")) {
                arrayList.add(line.trim());
            }
        }
        return arrayList;
    }

    public static List<String> parseTcpConnect(String report) {
        ArrayList arrayList = new ArrayList();
        // A single failed connect anywhere in the report discards every TCP result.
        if (report.contains("connect to host failed")) {
            return arrayList;
        }
        int indexOf = report.indexOf("connect to host ");
        String section = safeSubstring(report, indexOf, report.indexOf("\n\n", indexOf));
        if (TextUtils.isEmpty(section)) {
            return arrayList;
        }
        // lines come in pairs: the host line followed by its result line
        String[] split = section.split("\n");
        int length = split.length;
        int i = 0;
        // An odd final line has no partner and is dropped; substring(16) strips the "connect to
        // host " prefix, so "connect to host a.com" followed by "ok 20ms" gives "a.com;ok 20ms".
        while (i + 1 < length) {
            arrayList.add(split[i].substring(16) + ";" + split[i + 1]);
            i += 2;
        }
        return arrayList;
    }
}
