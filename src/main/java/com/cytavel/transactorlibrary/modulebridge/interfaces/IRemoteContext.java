package com.cytavel.transactorlibrary.modulebridge.interfaces;

/**
 * Common type of what RemoteFactory prepares for a caller: a remote view, transactor or fragment.
 */
public interface IRemoteContext {
}
