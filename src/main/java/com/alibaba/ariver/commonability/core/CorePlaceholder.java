/*
 * Empty marker class with no fields or methods in this package.
 */
package com.alibaba.ariver.commonability.core;

public final class CorePlaceholder {
}
