// Stand-in for the Cube engine SDK (not served): the host's handler of engine errors.
package com.antfin.cube.platform.handler;

public interface ICKExceptionHandler {
    void error(CKException ex);
}
