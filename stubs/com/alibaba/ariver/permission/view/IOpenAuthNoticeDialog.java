// Stand-in for the Ariver open-auth notice dialog type (not served): the notice shown with an
// open-platform authorisation (no such platform here).
package com.alibaba.ariver.permission.view;

public interface IOpenAuthNoticeDialog {
}
