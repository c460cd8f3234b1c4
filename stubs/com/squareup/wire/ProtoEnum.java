// Stand-in for the ProtoEnum interface of mPaaS's fork of Wire 1.x (not served; the served
// wire-runtime 1.8 parses through Builders that the tree's pb classes lack): an enum written on
// the wire as the number getValue() gives.
package com.squareup.wire;

public interface ProtoEnum {
    int getValue();
}
