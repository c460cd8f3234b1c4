// Stand-in for the UC core's media settings (outside code, not served): what the core hands a
// player factory when it takes it.
package com.uc.webview.export.media;

public class Settings {
}
