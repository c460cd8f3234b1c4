package com.dalbelio.hybrid.control;

/**
 * A result that goes back to H5 in a bridge callback: its code and message.
 */
public interface HyProto {

    int getCode();

    String getMsg();
}
