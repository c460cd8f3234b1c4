/*
 * Declares an empty final class with no fields or methods.
 */
package com.mpaas.multimedia.adapter.api;

public final class Placeholder {
}
