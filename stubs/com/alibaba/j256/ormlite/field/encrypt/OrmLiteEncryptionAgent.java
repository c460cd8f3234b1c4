// Stand-in for the repackaged ORMLite field encryption agent type (not served): what encrypts the
// values of columns marked for encryption.
package com.alibaba.j256.ormlite.field.encrypt;

public interface OrmLiteEncryptionAgent {
}
