// Stand-in for the Alibaba Security Guard SDK (not served): the hidden (invisible) image mark component.
package com.alibaba.wireless.security.open.misc;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;

public interface ISecurityMarkComponent {
    /** Marks params' "Bitmap" with its "id" under "config"; answers "Bitmap" and "quality". */
    HashMap<String, Object> encrypt(HashMap<String, Object> params) throws SecException;

    /** Reads the mark of params' "Bitmap" under "config"; answers "id" and "threshold". */
    HashMap<String, Object> decrypt(HashMap<String, Object> params) throws SecException;
}
