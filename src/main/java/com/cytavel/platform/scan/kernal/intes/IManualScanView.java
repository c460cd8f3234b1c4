/*
 * Adds no methods; it only types the screens that the manual-result path passes around.
 */
package com.cytavel.platform.scan.kernal.intes;

public interface IManualScanView extends IScanBaseView {

}
