// Stand-in for the Ariver page embed kinds (not served).
package com.alibaba.ariver.app.api;

public enum EmbedType {
    NO, FULL, MINI
}
