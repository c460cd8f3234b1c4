// Stand-in for the sync service's result codes (not served): the tree's SyncResult holds one, and
// nothing in the tree names a code, so none is written.
package com.alipay.mobile.rome.syncservice.model;

public enum ResultCodeEnum {
}
