// Stand-in for the mPaaS storage's ORMLite encryption agent (not served): the process's one agent;
// its cipher (the security guard) is not packaged here.
package com.alipay.android.phone.mobilesdk.storage.database;

import android.content.Context;

import com.alibaba.j256.ormlite.field.encrypt.OrmLiteEncryptionAgent;

public class TaobaoOrmLiteEncryptionAgent implements OrmLiteEncryptionAgent {
    private static TaobaoOrmLiteEncryptionAgent instance;
    private TaobaoOrmLiteEncryptionAgent() {
    }

    public static synchronized TaobaoOrmLiteEncryptionAgent getInstance(Context context) {
        if (instance == null) {
            instance = new TaobaoOrmLiteEncryptionAgent();
        }
        return instance;
    }
}
