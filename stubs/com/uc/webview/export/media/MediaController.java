// Stand-in for the UC core's media controller type (outside code, not served): the controls a
// player factory may hand the core for its own players.
package com.uc.webview.export.media;

public interface MediaController {
}
