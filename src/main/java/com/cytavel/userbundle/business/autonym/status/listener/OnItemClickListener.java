/*
 * Callback from CertificatePopup reporting the chosen row's value and label.
 */
package com.cytavel.userbundle.business.autonym.status.listener;

public interface OnItemClickListener {

  void onCertificateClick(int checkStatus, String title);
}
