// Stand-in for the Ariver local permission dialog type (not served): the dialog asking the user to
// let a mini-program use a device ability.
package com.alibaba.ariver.permission.view;

public interface LocalPermissionDialog {
}
