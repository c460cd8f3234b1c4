/*
 * Declares an empty class with no fields or methods.
 */
package com.alipay.mobile.beehive.video.plugin.operplugins;

public class GestureOperPlugin {

}
