// Stand-in for vlayout (com.alibaba.android.vlayout.layout): a section of one full-width item.
package com.alibaba.android.vlayout.layout;

public class SingleLayoutHelper extends BaseLayoutHelper {
}
