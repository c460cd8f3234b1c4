package com.cytavel.storage.service.kv;

/**
 * The key-value storage service type that the router's service table registers its storage under.
 * The tree names it only in that table and calls none of its members, so it declares none.
 */
public interface KVStorage {
}
