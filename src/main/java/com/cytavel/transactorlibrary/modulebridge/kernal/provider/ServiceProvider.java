package com.cytavel.transactorlibrary.modulebridge.kernal.provider;

/**
 * Supplies a registered module service; the provider decides whether each call shares one instance.
 */
public interface ServiceProvider<T> {
    T get();
}
