package com.cytavel.networking.http.core.cache;

/**
 * Which body fields of a cached gateway request tell its stored replies apart, handed over as the
 * request's tag: the named keys, the fields matching each regex, or, with ignore, none but the
 * action.
 */
public final class CacheKey {

    private final boolean ignore;
    private final String[] keys;
    private final String[] regexs;

    public CacheKey(boolean ignore, String[] keys, String[] regexs) {
        this.ignore = ignore;
        this.keys = keys;
        this.regexs = regexs;
    }

    public boolean ignore() {
        return ignore;
    }

    public String[] keys() {
        return keys;
    }

    public String[] regexs() {
        return regexs;
    }
}
