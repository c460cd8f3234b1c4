// Stand-in for the mPaaS component SPI type (not served): the packaged components are listed by
// class name under META-INF/services.
package com.mpaas.core.spi;

public interface MpaasComponentSpi {
}
