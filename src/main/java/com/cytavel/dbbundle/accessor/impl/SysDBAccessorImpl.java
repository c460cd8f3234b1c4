/*
 * Converts server settings and a misc table value between JSON strings and their DBFlow tables.
 * Each getter reads the first row and returns it as a JSON string, or null when there is no row or
 * building the JSON fails. Each setter parses the caller's JSON into a new row object and saves
 * it; it prints and swallows parse and save errors, so a failed call changes nothing. The clear
 * methods delete every row of their table.
 */
package com.cytavel.dbbundle.accessor.impl;

import com.cytavel.dbbundle.accessor.inter.SysDBAccessor;
import com.cytavel.dbbundle.table.MiscTable;
import com.cytavel.dbbundle.table.server.ServerInfoTable;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Iterator;

import org.json.JSONObject;

public class SysDBAccessorImpl implements SysDBAccessor {
    @Override
    public String getServerInfo() {
        ServerInfoTable t = new Select().from(ServerInfoTable.class).querySingle();
        // The exists() check asks the database whether the loaded row is still present, beyond the
        // null test.
        if (t != null && t.exists()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("defaultServerUrl", t.getDefaultServerUrl());
                jsonObject.put("apiServerUrl", t.getApiServerUrl());
                jsonObject.put("authServerUrl", t.getAuthServerUrl());
                jsonObject.put("tcpServer", t.getTcpServer());
                jsonObject.put("tcpPort", t.getTcpPort());
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
    @Override
    public void setServerInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            ServerInfoTable serverInfoRecord = new ServerInfoTable();
            Iterator<String> keysIterator = jsonObject.keys();
            // Keys are compared without regard to case, so "TCPPORT" sets the port; unknown keys
            // are ignored and fields absent from the JSON keep the new object's defaults.
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                // getString also turns a JSON number into text, so a port of 8080 arrives as
                // "8080" and is parsed back below.
                String value = jsonObject.getString(key);
                if ("defaultServerUrl".equalsIgnoreCase(key)) {
                    serverInfoRecord.setDefaultServerUrl(value);
                } else if ("apiServerUrl".equalsIgnoreCase(key)) {
                    serverInfoRecord.setApiServerUrl(value);
                } else if ("authServerUrl".equalsIgnoreCase(key)) {
                    serverInfoRecord.setAuthServerUrl(value);
                } else if ("tcpServer".equalsIgnoreCase(key)) {
                    serverInfoRecord.setTcpServer(value);
                } else if ("tcpPort".equalsIgnoreCase(key)) {
                    // A port that is not an integer, such as "80a", throws NumberFormatException,
                    // which skips the save, so no part of the record is stored.
                    serverInfoRecord.setTcpPort(Integer.valueOf(value).intValue());
                }
            }
            serverInfoRecord.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearServerInfo() {
        Delete.tables(ServerInfoTable.class);
    }

    @Override
    public void setMiscInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            MiscTable miscRecord = new MiscTable();
            // A missing or non-numeric "enc" throws JSONException and nothing is saved.
            int enc = jsonObject.getInt("enc");
            miscRecord.setEnc(enc);
            miscRecord.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMiscInfo() {
        MiscTable t = new Select().from(MiscTable.class).querySingle();
        // The same existence check as getServerInfo; without a row the caller gets null rather
        // than an empty JSON object.
        if (t != null && t.exists()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("enc", t.getEnc());
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void clearMiscInfo() {
        Delete.tables(MiscTable.class);
    }

}
