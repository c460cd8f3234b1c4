package com.cytavel.dbbundle.accessor.inter;

import com.cytavel.dbbundle.table.taxi.Address;

import java.util.List;

/**
 * Persistence operations for Address rows; the int argument is how many of the newest addresses a
 * query returns or a trim keeps.
 */
public interface AddressDBAccessor {
    List<Address> queryAddresses(int count);

    void clearAddresses();

    void insertAddress(Address address);

    @Deprecated
    void saveAddress(String addressJson);

    void insertAddresses(List<Address> items);

    @Deprecated
    String getAddressHistory();

    void keepNewestAddresses(int count);
}
