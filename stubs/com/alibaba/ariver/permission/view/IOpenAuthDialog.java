// Stand-in for the Ariver open-auth dialog type (not served): the dialog asking the user to grant a
// mini-program access to account data (the Alipay open platform's; no such platform here).
package com.alibaba.ariver.permission.view;

public interface IOpenAuthDialog {
}
