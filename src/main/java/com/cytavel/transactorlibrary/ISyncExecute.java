/*
 * Contract for synchronous execution returning a Bundle. The overloads vary in which of context,
 * target and params are given, and executeTarget takes a target alone.
 */
package com.cytavel.transactorlibrary;

import android.content.Context;
import android.os.Bundle;

public interface ISyncExecute {

    Bundle executeTarget(String target);

    Bundle executeSync();

    Bundle executeSync(Context context);

    Bundle executeSync(Context context, Bundle params);

    Bundle executeSync(Context context, String target);

    Bundle executeSync(Context context, String target, Bundle params);

    Bundle executeSync(Bundle params);

    Bundle executeSync(String target, Bundle params);
}
