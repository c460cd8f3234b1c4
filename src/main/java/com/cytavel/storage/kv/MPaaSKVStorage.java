package com.cytavel.storage.kv;

import com.cytavel.storage.service.kv.KVStorage;

/**
 * The storage the router's service table registers as the KVStorage named "MPaaSKVStorage". The
 * tree names it only in that table and calls none of its members.
 */
public class MPaaSKVStorage implements KVStorage {
}
