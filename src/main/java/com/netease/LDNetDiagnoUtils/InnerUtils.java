package com.netease.LDNetDiagnoUtils;

import android.text.TextUtils;

import com.netease.LDNetDiagnoService.LDNetDiagnoResult;

import java.util.ArrayList;
import java.util.List;

public class InnerUtils {
    public static LDNetDiagnoResult parseDiagnosis(String str) {
        LDNetDiagnoResult lDNetDiagnoResult = new LDNetDiagnoResult();
        if (TextUtils.isEmpty(str)) {
            return lDNetDiagnoResult;
        }
        // Tabs are removed first so extracted values carry no tab indentation.
        String replaceAll = str.replaceAll("\t", "");
        String str2 = "";
        // each offset skips the label that precedes the value
        int indexOf = replaceAll.indexOf("当前是否联网:") + 7;
        safeSubstring(replaceAll, indexOf, replaceAll.indexOf("\n", indexOf));
        int indexOf2 = replaceAll.indexOf("当前联网类型:") + 7;
        String safeSubstring = safeSubstring(replaceAll, indexOf2, replaceAll.indexOf("\n", indexOf2));
        int indexOf3 = replaceAll.indexOf("本地IP:") + 5;
        String safeSubstring2 = safeSubstring(replaceAll, indexOf3, replaceAll.indexOf("\n", indexOf3));
        // The gateway label may be absent. In that case the gateway stays "" instead of being
        // sliced from a guessed offset.
        int indexOf4 = replaceAll.indexOf("本地网关:");
        if (indexOf4 >= 0) {
            indexOf4 += 5;
            str2 = safeSubstring(replaceAll, indexOf4, replaceAll.indexOf("\n", indexOf4));
        }
        int indexOf5 = replaceAll.indexOf("本地DNS:") + 6;
        String safeSubstring3 = safeSubstring(replaceAll, indexOf5, replaceAll.indexOf("\n", indexOf5));
        int indexOf6 = replaceAll.indexOf("DNS解析结果:") + 8;
        String safeSubstring4 = safeSubstring(replaceAll, indexOf6, replaceAll.indexOf("\n", indexOf6));
        List<String> parseTcpConnect = parseTcpConnect(replaceAll);
        List<String> parsePing = parsePing(replaceAll);
        List<String> parseTraceroute = parseTraceroute(replaceAll);
        lDNetDiagnoResult.setNetworking_type(safeSubstring);
        lDNetDiagnoResult.setLocal_ip(safeSubstring2);
        lDNetDiagnoResult.setLocal_gateway(str2);
        lDNetDiagnoResult.setLocal_dns(safeSubstring3);
        lDNetDiagnoResult.setDns_resolution_results(safeSubstring4);
        lDNetDiagnoResult.setTcp_connect(parseTcpConnect);
        lDNetDiagnoResult.setPing(parsePing);
        lDNetDiagnoResult.setTraceroute(parseTraceroute);
        return lDNetDiagnoResult;
    }

    /**
     * Any bad bounds give "" rather than throwing. For example, an end of -1 when no newline
     * follows, or an end before the start.
     */
    private static String safeSubstring(String str, int i, int i2) {
        try {
            return str.substring(i, i2);
        } catch (Exception unused) {
            return "";
        }
    }

    private static List<String> parseTraceroute(String str) {
        ArrayList arrayList = new ArrayList();
        int indexOf = str.indexOf("开始traceroute...");
        if (indexOf < 0) {
            return arrayList;
        }
        String safeSubstring = safeSubstring(str, indexOf + 16, str.indexOf("网络诊断结束"));
        if (TextUtils.isEmpty(safeSubstring)) {
            return arrayList;
        }
        // Normalizes spacing before splitting into lines. Each kept hop is the text after its
        // first colon, and lines without a colon are dropped.
        for (String str2 : safeSubstring.trim().replaceFirst(": +", ":").replaceAll(" +", "  ").replaceAll("\n+", "\n").split("\n")) {
            if (!TextUtils.isEmpty(str2)) {
                if (str2.contains("***")) {
                    int indexOf2 = str2.indexOf(":");
                    if (indexOf2 >= 0 && indexOf2 < str2.length()) {
                        arrayList.add(str2.substring(indexOf2 + 1).trim());
                    }
                } else if (str2.contains(":")) {
                    int indexOf3 = str2.indexOf(":");
                    if (indexOf3 >= 0 && indexOf3 < str2.length()) {
                        arrayList.add(str2.substring(indexOf3 + 1).trim());
                    }
                }
            }
        }
        return arrayList;
    }

    private static List<String> parsePing(String str) {
        ArrayList arrayList = new ArrayList();
        // +9 is the length of "开始ping...", so the block starts right after the label and ends at
        // the first blank line.
        int indexOf = str.indexOf("开始ping...") + 9;
        int indexOf2 = str.indexOf("\n\n", indexOf);
        if (indexOf < 0 || indexOf2 < 0) {
            return arrayList;
        }
        String safeSubstring = safeSubstring(str, indexOf, indexOf2);
        if (TextUtils.isEmpty(safeSubstring)) {
            return arrayList;
        }
        for (String str2 : safeSubstring.split("\n")) {
            // Only echo-reply lines are kept; summary lines are skipped.
            if (str2.contains("bytes from")) {
                arrayList.add(str2.trim());
            }
        }
        return arrayList;
    }

    public static List<String> parseTcpConnect(String str) {
        ArrayList arrayList = new ArrayList();
        // Any failed connect in the report yields an empty list, even if other hosts succeeded.
        if (str.contains("connect to host failed")) {
            return arrayList;
        }
        int indexOf = str.indexOf("connect to host ");
        String safeSubstring = safeSubstring(str, indexOf, str.indexOf("\n\n", indexOf));
        if (TextUtils.isEmpty(safeSubstring)) {
            return arrayList;
        }
        // lines come in pairs: the host line followed by its result line
        String[] split = safeSubstring.split("\n");
        int length = split.length;
        int i = 0;
        while (i + 1 < length) {
            // substring(16) strips the 16-character "connect to host " prefix, and the result line
            // follows after ";". For example, "connect to host a.b" then "ok" becomes "a.b;ok".
            arrayList.add(split[i].substring(16) + ";" + split[i + 1]);
            i += 2;
        }
        return arrayList;
    }
}
