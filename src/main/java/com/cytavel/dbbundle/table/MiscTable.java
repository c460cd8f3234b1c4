/*
 * DBFlow model for the misc table, with a deprecated envTag string that the adapter uses as the
 * primary key, and an int enc that defaults to zero.
 */
package com.cytavel.dbbundle.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class MiscTable extends BaseModel {

    public static final String TABLE_NAME = "misc";

    @Deprecated
    private String envTag;

    private int enc;

    public String getEnvTag() {
        return envTag;
    }

    public void setEnc(int enc) {
        this.enc = enc;
    }

    public void setEnvTag(String envTag) {
        this.envTag = envTag;
    }

    public int getEnc() {
        return enc;
    }
}
