// Stand-in for the Ariver tracking attributes (not served): keys of the attributes of a tracked event.
package com.alibaba.ariver.kernel.api.track;

public class EventAttr {
    public static final String Key_message = "message";
}
