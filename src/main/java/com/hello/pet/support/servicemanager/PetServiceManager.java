/*
 * Keeps a process-wide registry of data services in a static map and hands them back by either of
 * two keys. register stores each service under its name plus a fresh random UUID and returns that
 * UUID, so registering one name twice leaves two entries. getService accepts either string: it
 * scans first for a matching UUID, then for a matching name, and returns null when neither
 * matches.
 */
package com.hello.pet.support.servicemanager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PetServiceManager {
    public static final String USER_RELATION_SERVICE = "USERRELATION_DATESERVICE";
    public static final String BLOCK_SERVICE = "BLOCK_DATASERVICE";
    private static HashMap<String,ServiceEntry> entries = new HashMap<>();
    private static class ServiceEntry {
        String serviceName;
        String requestId;
        IPetDataService service;
        String key() {
            return serviceName + "-" + requestId;
        }
    }
    /**
     * The cast to T is unchecked, so a wrong T at the call site fails there with
     * ClassCastException, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T>T getService(String servicename) {
        // look up by registration id first, then by service name
        IPetDataService serv = findById(servicename);
        if (serv != null) {
            return (T) serv;
        }
        serv = findByName(servicename);
        if (serv != null)
            return (T) serv;
        return null;
    }

    public static String register(String servicename, IPetDataService service) {
        ServiceEntry entry = new ServiceEntry();
        entry.serviceName = servicename;
        entry.requestId = UUID.randomUUID().toString();
        entry.service = service;
        entries.put(entry.key(),entry);
        return entry.requestId;
    }

    private static IPetDataService findById(String id) {
        for (Map.Entry<String,ServiceEntry> entry:entries.entrySet()) {
            ServiceEntry sentry = entry.getValue();
            if (sentry.requestId.equals(id)) {
                return sentry.service;
            }
        }
        return null;
    }

    /**
     * With duplicate names, the first entry met in HashMap iteration order wins, which need not be
     * the registration order.
     */
    private static IPetDataService findByName(String servname) {
        for (Map.Entry<String,ServiceEntry> entry:entries.entrySet()) {
            ServiceEntry sentry = entry.getValue();
            if (sentry.serviceName.equals(servname)) {
                return sentry.service;
            }
        }
        return null;
    }
}
