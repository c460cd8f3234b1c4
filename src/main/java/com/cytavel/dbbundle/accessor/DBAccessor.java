/*
 * Creates one DBAccessor when the class loads and through it hands out a single shared instance of
 * each of the five table accessors: user, system, cache, address and bus search history. Callers
 * reach every accessor through getInstance(), so state held inside an accessor is shared by all
 * its callers. One example is the guid that UserDBAccessorImpl caches, which the address accessor
 * reads back through this same object. Every getter returns the instance built in the constructor
 * and never replaces it.
 */
package com.cytavel.dbbundle.accessor;

import com.cytavel.dbbundle.accessor.impl.AddressDBAccessorImpl;
import com.cytavel.dbbundle.accessor.impl.BusSearchHisDBAccessorImpl;
import com.cytavel.dbbundle.accessor.impl.CacheDBAccessorImpl;
import com.cytavel.dbbundle.accessor.impl.SysDBAccessorImpl;
import com.cytavel.dbbundle.accessor.impl.UserDBAccessorImpl;
import com.cytavel.dbbundle.accessor.inter.AddressDBAccessor;
import com.cytavel.dbbundle.accessor.inter.BusSearchHisDBAccessor;
import com.cytavel.dbbundle.accessor.inter.CacheDBAccessor;
import com.cytavel.dbbundle.accessor.inter.SysDBAccessor;
import com.cytavel.dbbundle.accessor.inter.UserDBAccessor;

public class DBAccessor {
    /**
     * Eager static initialisation builds the instance during class loading, which the JVM runs
     * only once, so getInstance needs no locking.
     */
    private static final DBAccessor instance = new DBAccessor();
    private UserDBAccessor userAccessor;
    private SysDBAccessor sysAccessor;
    private CacheDBAccessor cacheAccessor;
    private AddressDBAccessor addressAccessor;
    private BusSearchHisDBAccessor busSearchHisAccessor;

    /**
     * The constructor is private so no second set of accessors can exist; each accessor field is
     * assigned exactly once here.
     */
    private DBAccessor(){
        userAccessor = new UserDBAccessorImpl();
        sysAccessor = new SysDBAccessorImpl();
        cacheAccessor = new CacheDBAccessorImpl();
        addressAccessor = new AddressDBAccessorImpl();
        busSearchHisAccessor = new BusSearchHisDBAccessorImpl();
    }

    public static DBAccessor getInstance(){
        return instance;
    }

    public UserDBAccessor getUserAccessor(){
        return userAccessor;
    }

    public SysDBAccessor getSysAccessor(){
        return sysAccessor;
    }

    public CacheDBAccessor getCacheAccessor(){
        return cacheAccessor;
    }

    public AddressDBAccessor getAddressAccessor(){
        return addressAccessor;
    }

    public BusSearchHisDBAccessor getBusSearchHisAccessor(){
        return busSearchHisAccessor;
    }
}
