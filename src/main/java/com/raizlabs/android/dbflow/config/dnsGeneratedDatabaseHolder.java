package com.raizlabs.android.dbflow.config;

/**
 * Generated database holder of the HTTP-DNS cache database (dns): FlowManager loads it and takes its database definition
 * with the definition's tables.
 */
public final class dnsGeneratedDatabaseHolder extends DatabaseHolder {
  public dnsGeneratedDatabaseHolder() {
    putDatabase(new DnsDataBasedns_Database(this));
  }
}
