// Stand-in for the Ariver engine's resource type (not served): one file of a mini-program package,
// found by its URL, with its bytes.
package com.alibaba.ariver.engine.api.resources;

public interface Resource {
    String getUrl();

    byte[] getBytes();
}
