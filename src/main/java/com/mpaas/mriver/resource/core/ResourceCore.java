/*
 * Empty final class with no fields or methods, holding no state.
 */
package com.mpaas.mriver.resource.core;

public final class ResourceCore {
}
