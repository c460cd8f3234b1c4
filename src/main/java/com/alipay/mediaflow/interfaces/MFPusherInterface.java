/*
 * Empty class that declares no members or behavior of its own.
 */
package com.alipay.mediaflow.interfaces;

public class MFPusherInterface {
}
