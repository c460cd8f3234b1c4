package com.cytavel.dbbundle.accessor.inter;

import com.cytavel.dbbundle.table.taxi.Address;

import java.util.List;

/**
 * Persistence operations for Address rows; the int type argument selects which addresses a query
 * or removal applies to.
 */
public interface AddressDBAccessor {
    List<Address> queryAddresses(int type);

    void clearAddresses();

    void insertAddress(Address address);

    @Deprecated
    void deleteAddress(String id);

    void insertAddresses(List<Address> items);

    @Deprecated
    String getDefaultAddress();

    void removeAddress(int type);
}
