/*
 * An empty final class with no members.
 */
package com.mpaas.mriver.base;

public final class MRBaseHolder {
}
