// Stand-in for RongCloud IMLib 5.x io.rong.imlib.IHandler (SDK not served): the handle of the
// SDK's IM service that extension modules receive; the stand-in service has no calls.
package io.rong.imlib;

public interface IHandler {
}
