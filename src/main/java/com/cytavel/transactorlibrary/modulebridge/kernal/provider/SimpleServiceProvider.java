package com.cytavel.transactorlibrary.modulebridge.kernal.provider;

/**
 * Serves the one instance it was given.
 */
public class SimpleServiceProvider<T> implements ServiceProvider<T> {

    private final T instance;

    public SimpleServiceProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
