/*
 * Final class with no members, declaring nothing for other code to use.
 */
package com.alibaba.ariver.commonability.mdns;

public final class MdnsUtils {


}
