/*
 * Declares a versioned store: an Editor gathers preference maps and files into one commit, which
 * returns a Receipt, and queries read back Snapshots.
 */
package com.alipay.android.phone.mobilesdk.storage.vcs;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 带版本管理和有效期的KV型存储，每一次提交生成一个Snapshot。
 */
public interface VsStorage {
    interface Snapshot {


        Receipt getReceipt();

        /**
         * Outer key is a preference name, mapped to that preference's key-value entries.
         */
        Map<String, Map<String, String>> preferences();

        Map<String, File> files();
    }

    interface Receipt {
        long timestamp();

        String msg();
    }

    /**
     * Setters return an Editor, so calls can be chained and finished with commit.
     */
    interface Editor {
        Editor putPreferences(String preName, Map<String, String> entityKV);

        Editor putFile(File file);

        /**
         * @param expireIn 存储保留时间
         */
        Editor setExpireTime(long expireIn);

        /**
         * Declares IOException, which every caller must handle.
         */
        Receipt commit(String remark) throws IOException;
    }

    /**
     * @return Snapshot的编辑器
     */
    Editor editor();

    /**
     * @return 时间范围内的Snapshot List
     */
    List<Snapshot> query(long startTime, long endTime);

    /**
     * @return 全部Snapshot List
     */
    List<Snapshot> queryAll();

    /**
     * @return 最新的Snapshot
     */
    Snapshot queryLast();


}
