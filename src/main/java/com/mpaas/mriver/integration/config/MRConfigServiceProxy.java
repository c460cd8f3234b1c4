/*
 * Marks the first config source that MRConfigService consults.
 */
package com.mpaas.mriver.integration.config;

public interface MRConfigServiceProxy extends MRBaseConfigProxy {
}
