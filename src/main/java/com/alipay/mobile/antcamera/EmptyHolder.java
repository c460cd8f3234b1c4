/*
 * Declares a final class with no fields or methods.
 */
package com.alipay.mobile.antcamera;

public final class EmptyHolder
{
}
