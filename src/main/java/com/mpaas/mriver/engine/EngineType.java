package com.mpaas.mriver.engine;

/**
 * type for render engine
 *
 */
public enum EngineType {
    /**
     * The constant names are the engine type strings that MREngineFactory compares and returns.
     */
    WEB,
    CUBE
}
