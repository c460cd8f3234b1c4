/*
 * Resolves a host name to all its addresses and returns each as a DnsLookup paired with the
 * queried name. Any failure is printed and gives back whatever was collected, which is often an
 * empty list.
 */
package com.cytavel.nettoolkit.tool;

import android.text.TextUtils;

import com.cytavel.nettoolkit.entity.DnsLookup;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class NsLookup {

    public static List<DnsLookup> resolveAddresses(String host) {
        List<DnsLookup> result = new ArrayList<>();
        try {
            // For an IP literal this returns the address without a DNS query, and an unknown host
            // throws UnknownHostException, which the catch below absorbs.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            if (addresses != null) {
                for (InetAddress address : addresses) {
                    if (!TextUtils.isEmpty(address.getHostAddress())) {
                        DnsLookup item = new DnsLookup();
                        item.setAddress(address.getHostAddress());
                        // Stores the name as queried, not the canonical name the resolver may
                        // return.
                        item.setName(host);
                        result.add(item);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }
}
