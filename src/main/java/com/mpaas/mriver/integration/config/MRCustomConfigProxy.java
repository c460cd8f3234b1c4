package com.mpaas.mriver.integration.config;

/**
 * 外部相关config
 */
public interface MRCustomConfigProxy extends MRBaseConfigProxy {
}
