/*
 * Turns raw diagnostic strings into entity objects. parseOutIp reads a JSON object into an OutIp,
 * and parseTcpConnects splits "ip;info" strings into TcpConnect items.
 */
package com.cytavel.nettoolkit.utils;

import com.cytavel.nettoolkit.entity.OutIp;
import com.cytavel.nettoolkit.entity.TcpConnect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetToolkitUtils {

    /**
     * Keys are read in order and getString throws on a missing key, so later fields stay null. For
     * example, JSON lacking "Region" keeps ip and Country but leaves Region, City, ISP and
     * Province null.
     */
    public static OutIp parseOutIp(String jsonString) {
        OutIp result = new OutIp();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            result.setIp(jsonObject.getString("ip"));
            result.setCountry(jsonObject.getString("Country"));
            result.setRegion(jsonObject.getString("Region"));
            result.setCity(jsonObject.getString("City"));
            result.setIsp(jsonObject.getString("ISP"));
            result.setProvince(jsonObject.getString("Province"));
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    public static List<TcpConnect> parseTcpConnects(List<String> tcpConnectStringList) {
        List<TcpConnect> tcpConnectList = new ArrayList<>();
        // Null or empty input gives a new empty list, not null.
        if (tcpConnectStringList == null || tcpConnectStringList.size() == 0) return tcpConnectList;

        for (String it : tcpConnectStringList) {
            TcpConnect tcpConnect = new TcpConnect();
            String[] temp = it.split(";");
            tcpConnect.setIp(temp[0]);
            tcpConnect.setInfo(temp[1]);
            tcpConnectList.add(tcpConnect);
        }
        return tcpConnectList;
    }
}
