/*
 * Contract with one method that receives an Android Context for implementers.
 */
package com.cytavel.actionqueue.inter;

import android.content.Context;

public interface IActionUpdateConfiguration {

    void asyncUpdateConfiguration(Context context);

}
