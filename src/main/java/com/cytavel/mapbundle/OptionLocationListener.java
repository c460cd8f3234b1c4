/*
 * Location callback that also supplies a BusinessOption through getOption.
 */
package com.cytavel.mapbundle;

public interface OptionLocationListener extends LocationListener {

    BusinessOption getOption();
}
