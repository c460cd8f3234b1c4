/*
 * Stores the login record, saved account strings and place search history, converting between
 * callers' JSON strings and DBFlow rows. The five login values (guid, key, token, ticket,
 * userNewId) are read from the first row of the login table on first request and cached in
 * volatile fields. Synchronized getters fill those fields and clearCachedValues resets them.
 * setLoginInfo and clearLoginInfo reset the caches after changing the table; without that step the
 * getters would keep returning the previous values. Other accessors reach getGuid through
 * DBAccessor to scope their own rows to the current user.
 */
package com.cytavel.dbbundle.accessor.impl;

import com.cytavel.dbbundle.accessor.inter.UserDBAccessor;
import com.cytavel.dbbundle.table.user.LoginAccountNewTable;
import com.cytavel.dbbundle.table.user.LoginAccountNewTable_Table;
import com.cytavel.dbbundle.table.user.LoginInfoNewTable;
import com.cytavel.dbbundle.table.user.SearchHisNewTable;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDBAccessorImpl implements UserDBAccessor {
    /**
     * Null means not loaded yet; each cache is filled by its getter and emptied only by
     * clearCachedValues.
     */
    private volatile String cachedToken;
    private volatile String cachedGuid;
    private volatile String cachedKey;
    private volatile String cachedTicket;
    private volatile String cachedUserNewId;

    @Override
    public String getLoginInfo() {
        LoginInfoNewTable info = new Select().from(LoginInfoNewTable.class).querySingle();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The stored user id is published under the key "guid", the same key setLoginInfo
                // reads it from.
                jsonObject.put("guid", info.getUserId());
                jsonObject.put("key", info.getKey());
                jsonObject.put("token", info.getToken());
                jsonObject.put("ticket", info.getTicket());
                jsonObject.put("userNewId", info.getUserNewId());
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void setLoginInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            LoginInfoNewTable loginInfo = new LoginInfoNewTable();
			// The guid, token, key and ticket keys are required; if one is missing, getString
			// throws, so nothing is saved and the caches stay as they were.
			loginInfo.setUserId(jsonObject.getString("guid"));
            loginInfo.setToken(jsonObject.getString("token"));
            loginInfo.setKey(jsonObject.getString("key"));
            loginInfo.setTicket(jsonObject.getString("ticket"));
            // userNewId is optional and stored as an empty string when absent, so its getter then
            // returns "" rather than null.
            loginInfo.setUserNewId(jsonObject.has("userNewId") ? jsonObject.getString("userNewId") : "");
			loginInfo.save();
            // Runs only after a successful save, so the next getter call reads the new row instead
            // of a cached value from the old one.
            clearCachedValues();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized String getToken() {
        // A null query result is not remembered, so while no login row exists every call queries
        // the table again.
        if (null == cachedToken) {
            cachedToken = queryToken();
        }
        return cachedToken;
    }

    @Override
    public void setAccount(String data) {
        LoginAccountNewTable account = new LoginAccountNewTable();
        // The date lets getAccount pick the most recently saved account.
        account.setDate(new Date());
        account.setAccount(data);
        account.save();
    }

    @Override
    public synchronized String getGuid() {
        if (null == cachedGuid) {
            cachedGuid = queryGuid();
        }
        return cachedGuid;
    }

    @Override
    public void saveSearchHistory(String addressStr) {
        try {
            JSONObject addressJson = new JSONObject(addressStr);
            // Values whose JSON type differs from the expected class fall back to defaults; for
            // example a lat given as the integer 30 is stored as 0.
            String name = optValue(String.class, addressJson, "name", "");
            String address = optValue(String.class, addressJson, "address", "");
            double lat = optValue(Double.class, addressJson, "lat", 0d);
            double lng = optValue(Double.class, addressJson, "lng", 0d);
            boolean evBikePark = optValue(Boolean.class, addressJson, "evBikePark", false);
            String guid = optValue(String.class, addressJson, "guid", "");
            SearchHisNewTable addressInfo = new SearchHisNewTable();
            // Fields are stored under different column names: name goes to keyword, address to
            // extra, evBikePark to pinned and guid to address; getSearchHistory maps them back.
            addressInfo.setKeyword(name);
            addressInfo.setExtra(address);
            addressInfo.setLatitude(lat);
            addressInfo.setLongitude(lng);
            addressInfo.setPinned(evBikePark);
            addressInfo.setAddress(guid);
            addressInfo.async().save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized String getKey() {
        if (null == cachedKey) {
            cachedKey = queryKey();
        }
        return cachedKey;
    }

    @Override
    public synchronized String getTicket() {
        if (null == cachedTicket) {
            cachedTicket = queryTicket();
        }
        return cachedTicket;
    }

    @Override
    public synchronized String getUserNewId() {
        if (null == cachedUserNewId) {
            cachedUserNewId = queryUserNewId();
        }
        return cachedUserNewId;
    }

    @Override
    public void clearLoginInfo() {
        // The table is emptied before the caches are dropped; a getter fills its cache under the same
        // lock, so one that read the deleted row is cleared after it.
        Delete.tables(LoginInfoNewTable.class);
        clearCachedValues();
    }

    @Override
    public void clearAccounts() {
        Delete.tables(LoginAccountNewTable.class);
    }

    @Override
    public String getAccount() {
        // Ordering by date descending and taking one row gives the newest saved account; null is
        // returned when there is none.
        LoginAccountNewTable account = new Select().from(LoginAccountNewTable.class).orderBy(LoginAccountNewTable_Table.dateColumn, false).querySingle();
        if (account != null && account.exists()) {
            return account.getAccount();
        }
        return null;
    }

    @Override
    public void clearSearchHistory() {
        Delete.tables(SearchHisNewTable.class);
    }

    @Override
    public String getSearchHistory() {
        // All rows are read with no ordering or limit, so the order of the result is whatever the
        // database returns.
        List<SearchHisNewTable> searchHisList = new Select().from(SearchHisNewTable.class).queryList();
        ArrayList<String> hisArray = new ArrayList<>();
        if (searchHisList.size() > 0) {
            for (SearchHisNewTable search : searchHisList) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", search.getKeyword());
                    jsonObject.put("address", search.getExtra());
                    jsonObject.put("lat", search.getLatitude());
                    jsonObject.put("lng", search.getLongitude());
                    jsonObject.put("evBikePark", search.isPinned());
                    jsonObject.put("guid", search.getAddress());
                    hisArray.add(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Produces "[{...}, {...}]" through ArrayList.toString, or "[]" when there is no history.
        return hisArray.toString();
    }

    // Returns the value under the key only if it has exactly the given type, else the default.
    private <T> T optValue(Class<T> aClass, JSONObject json, String key, T defaultVal) {
        if (null == json) {
            return defaultVal;
        }
        try {
            if (json.has(key)) {
                T result = (T) json.get(key);
                // The match uses exact class equality, so JSONObject.NULL and numbers of another
                // boxed type return the default.
                if (result.getClass() == aClass) {
                    return result;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    private String queryToken() {
        // Each query helper reads the first login row and returns null when the table is empty.
        LoginInfoNewTable info = new Select().from(LoginInfoNewTable.class).querySingle();
        if (info != null) {
            return info.getToken();
        }
        return null;
    }

    private String queryGuid() {
        LoginInfoNewTable info = new Select().from(LoginInfoNewTable.class).querySingle();
        if (info != null) {
            return info.getUserId();
        }
        return null;
    }

    private String queryKey() {
        LoginInfoNewTable info = new Select().from(LoginInfoNewTable.class).querySingle();
        if (info != null) {
            return info.getKey();
        }
        return null;
    }

    private String queryTicket() {
        String ticket = null;
        LoginInfoNewTable info = new Select().from(LoginInfoNewTable.class).querySingle();
        if (info != null) {
            ticket = info.getTicket();
        }
        return ticket;
    }

    private String queryUserNewId() {
        String userNewId = null;
        LoginInfoNewTable info = new Select().from(LoginInfoNewTable.class).querySingle();
        if (info != null) {
            userNewId = info.getUserNewId();
        }
        return userNewId;
    }

    /**
     * Synchronized on the same monitor as the getters, so a reset cannot interleave with a getter
     * filling its cache.
     */
    private synchronized void clearCachedValues() {
        cachedToken = null;
        cachedGuid = null;
        cachedKey = null;
        cachedTicket = null;
        cachedUserNewId = null;
    }
}
