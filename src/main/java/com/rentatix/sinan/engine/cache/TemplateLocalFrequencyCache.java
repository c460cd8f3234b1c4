/*
 * Keeps an in-memory record of which event keys have been flagged; a key counts as flagged only
 * after setFlagged stores it.
 */
package com.rentatix.sinan.engine.cache;

import android.content.Context;

import java.util.HashMap;

public class TemplateLocalFrequencyCache {

    private Context context;

    private HashMap<String,Boolean> flags = new HashMap<>();

    public boolean isFlagged(String eventKey){
        // A key that was never set returns null from get, which is not Boolean.TRUE, so it reads
        // as not flagged.
        return flags.get(eventKey) == Boolean.TRUE;
    }

    public void setFlagged(String eventKey){
        flags.put(eventKey,true);
    }

}
