/*
 * Empty interface that declares no methods.
 */
package com.cytavel.platform.butcherknife.core;

public interface HostServiceBridge {
}
