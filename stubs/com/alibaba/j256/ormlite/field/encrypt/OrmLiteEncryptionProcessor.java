// Stand-in for the repackaged ORMLite field encryption processor (not served): keeps the process's
// encryption agent. No column of this app is marked for encryption, so the agent is only kept.
package com.alibaba.j256.ormlite.field.encrypt;

public class OrmLiteEncryptionProcessor {
    private static volatile OrmLiteEncryptionAgent agent;

    public static void setOrmLiteEncryptionAgent(OrmLiteEncryptionAgent encryptionAgent) {
        agent = encryptionAgent;
    }

    public static OrmLiteEncryptionAgent getOrmLiteEncryptionAgent() {
        return agent;
    }
}
