/*
 * Contract for a custom message view that can be shown, cancelled, and given a mediator colleague,
 * returning an HLMessageCustomView.
 */
package com.cytavel.messagekit.impl;

import com.cytavel.messagekit.manager.HLMessageColleague;
import com.cytavel.messagekit.view.HLMessageCustomView;

public interface IHLMessageCustomView {
    void show();

    void cancel();

    HLMessageCustomView setMessageColleague(HLMessageColleague messageColleague);

}
