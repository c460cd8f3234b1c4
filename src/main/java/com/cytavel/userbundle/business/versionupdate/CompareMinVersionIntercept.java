/*
 * Base hook whose defaults do nothing: errors are ignored and shouldIntercept always returns
 * false.
 */
package com.cytavel.userbundle.business.versionupdate;

import com.cytavel.versionupdate.entity.UpdateError;

public abstract class CompareMinVersionIntercept {

    public void onUpdateError(UpdateError error) {
    }

    public boolean shouldIntercept(int curVerCode) {
        return false;
    }
}
