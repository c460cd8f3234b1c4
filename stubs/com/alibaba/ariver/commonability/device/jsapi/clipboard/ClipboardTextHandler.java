// Stand-in for the Ariver clipboard text handler type (not served): a host's own clipboard access;
// this host hands none out, so the clipboard JS APIs use the platform clipboard.
package com.alibaba.ariver.commonability.device.jsapi.clipboard;

public interface ClipboardTextHandler {
}
