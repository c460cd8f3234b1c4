/*
 * Stores and reads the signed-in user's recent addresses in the Address table. Every query and
 * delete is filtered by the guid that the user accessor returns through DBAccessor. Writes run as
 * asynchronous DBFlow transactions on MainNewDatabase and remove duplicates by name plus address:
 * a match only gets a fresh time, and anything else becomes a new row. Reads sort by time
 * descending so the newest rows come first, and keepNewestAddresses trims older rows by time.
 * saveAddress and getAddressHistory use the same JSON field names for one address.
 */
package com.cytavel.dbbundle.accessor.impl;

import com.cytavel.dbbundle.MainNewDatabase;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.dbbundle.accessor.inter.AddressDBAccessor;
import com.cytavel.dbbundle.table.taxi.Address;
import com.cytavel.dbbundle.table.taxi.Address_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressDBAccessorImpl implements AddressDBAccessor {

    @Override
    public List<Address> queryAddresses(final int count) {
        // Rows are scoped by the value of getGuid(), which UserDBAccessorImpl fills from the
        // login guid; with no login row it is null and the filter matches nothing.
        String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
        // Descending time order plus limit returns the newest rows first; with count 5 and eight
        // stored rows, the five latest come back.
        return new Select().from(Address.class).where(Address_Table.userId.eq(userId)).orderBy(Address_Table.time, false).limit(count).queryList();
    }

    @Override
    public void clearAddresses() {
        // The transaction is asynchronous, so this method returns before the delete has run; only
        // the current user's rows are removed.
        FlowManager.getDatabase(MainNewDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
                SQLite.delete().from(Address.class).where(Address_Table.userId.eq(userId)).execute();
            }
        }).build().execute();
    }

    @Override
    public void insertAddress(final Address newAddress) {
        FlowManager.getDatabase(MainNewDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
                // The match needs the current user, the name and the address string to be exactly
                // equal; the same name with a different address counts as a new entry.
                Address addr = SQLite.select().from(Address.class).where(Address_Table.userId.eq(userId)).and(Address_Table.name.eq(newAddress.name))
                        .and(Address_Table.address.eq(newAddress.address)).querySingle();
                if (addr != null) {
                    // An existing row only gets its time refreshed, which moves it to the front of
                    // the time-sorted queries.
                    addr.time = System.currentTimeMillis();
                    addr.async().save();
                } else {
                    // The caller's object is stamped with the current user and time before saving,
                    // so any userId it already carried is overwritten.
                    newAddress.userId = userId;
                    newAddress.time = System.currentTimeMillis();
                    newAddress.async().save();
                }
            }
        }).build().execute();
	}

    /**
     * A known address gets a new timestamp, an unknown one is saved as a new row.
     */
    @Override
    public void saveAddress(String addressStr) {
        try {
            JSONObject addressJson = new JSONObject(addressStr);
            String place = optValue(String.class, addressJson, "address", "");
            String name = optValue(String.class, addressJson, "name", "");
            // The lookup uses the same three columns as insertAddress: address, name and the
            // current user's guid.
            Address locate = findAddress(place, name);
            if (null != locate) {
                locate.time = System.currentTimeMillis();
                locate.async().save();
            } else {
                // Coordinates must arrive as JSON decimals; a whole number such as 31 is parsed as
                // Integer, fails the exact-class check in optValue and falls back to 0.
                double lat = optValue(Double.class, addressJson, "lat", 0d);
                double lng = optValue(Double.class, addressJson, "lng", 0d);
                String addCode = optValue(String.class, addressJson, "adCode", "");
                String cityCode = optValue(String.class, addressJson, "cityCode", "");
                String cityName = optValue(String.class, addressJson, "cityName", "");
                String poiId = optValue(String.class, addressJson, "poiId", "");
                Address address = new Address();
                address.setName(name);
                address.setAddress(place);
                address.setLat(lat);
                address.setLng(lng);
                address.setAdCode(addCode);
                address.setCityCode(cityCode);
                address.setCityName(cityName);
                address.setPoiId(poiId);
                // The time is what the list queries sort on and what keepNewestAddresses compares
                // against.
                address.setTime(Long.valueOf(System.currentTimeMillis()));
                String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
                address.setUserId(userId);
                address.async().save();
            }
        } catch (Exception e) {
            // Malformed JSON, or any failure before the save, is printed and dropped, so nothing
            // is stored and the caller is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void insertAddresses(final List<Address> addresses) {
        FlowManager.getDatabase(MainNewDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                for (Address address : addresses) {
                    // Each call starts its own asynchronous transaction, so this loop only
                    // schedules one insert per address, with the same de-duplication rules.
                    insertAddress(address);
                }
            }
        }).build().execute();
	}

    @Override
    public String getAddressHistory() {
        String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
        // The history is capped at the 15 newest rows of the current user.
        List<Address> addressList = new Select().from(Address.class).where(Address_Table.userId.eq(userId)).orderBy(Address_Table.time, false).limit(15).queryList();
		ArrayList<String> list = new ArrayList<>();
		if (addressList.size() > 0) {
			for (Address address : addressList) {
				try {
					JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", address.getName());
                    jsonObject.put("address", address.getAddress());
                    jsonObject.put("lat", address.getLat());
                    jsonObject.put("lng", address.getLng());
                    jsonObject.put("adCode", address.getAdCode());
                    jsonObject.put("cityCode", address.getCityCode());
                    jsonObject.put("cityName", address.getCityName());
                    jsonObject.put("poiId", address.getPoiId());
					// An entry whose serialisation throws is skipped, and the remaining entries
					// are still returned.
					list.add(jsonObject.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// ArrayList.toString joins the JSON strings inside brackets with ", " between them, giving
		// "[{...}, {...}]"; with no rows the result is "[]".
		return list.toString();
	}

    // Keeps only the newest `index` addresses of the current user.
    @Override
    public void keepNewestAddresses(final int index) {
        FlowManager.getDatabase(MainNewDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
                // Offset is zero-based, so this reads the time of the row just past the newest
                // index rows. With index 3 and times 50, 40, 30, 20 it reads 20.
                Address addr = SQLite.select(Address_Table.time).from(Address.class).where(Address_Table.userId.eq(userId)).orderBy(Address_Table.time, false)
                        .offset(index).querySingle();
                // When the user has index rows or fewer, nothing is found and nothing is deleted.
                if (addr != null) {
                    Long value = addr.time;
                    // Deleting every row at or before that time keeps the newer ones; in the
                    // example rows 50, 40 and 30 remain. Any row that shares that exact time is
                    // deleted too.
                    SQLite.delete().from(Address.class).where(Address_Table.time.lessThanOrEq(value)).and(Address_Table.userId.eq(userId)).execute();
                }
            }
        }).build().execute();
    }

    private Address findAddress(String place, String name) {
        String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
        return SQLite.select().from(Address.class).where(Address_Table.address.eq(place)).and(Address_Table.name.eq(
                name)).and(Address_Table.userId.eq(userId)).querySingle();
    }

    // Returns the value under the key only if it has exactly the given type, else the default.
    private <T> T optValue(Class<T> tclass, JSONObject jsonobject, String key, T defaultValue) {
        // A missing object, a missing key or a JSONException all give the default.
        if (null == jsonobject) {
            return defaultValue;
        }
        try {
            if (!jsonobject.has(key)) {
                return defaultValue;
            }
            T result = (T) jsonobject.get(key);
            // The class check is exact, not instanceof, so JSONObject.NULL or a number of another
            // boxed type also yields the default.
            if (result.getClass() != tclass) {
                return defaultValue;
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

}
