/*
 * Persists typed key-value data in one JSON file per name and version under the app's internal
 * files directory. open creates a FileStore, which loads the whole file into an in-memory map.
 * Reads come from the map, and each write updates the map and queues a full JSON snapshot for one
 * background writer thread that all stores share. Objects are stored as Base64 text of their Java
 * serialization. Until open is called, the int, long and boolean accessors return defaults and
 * ignore puts, while the string methods and remove need an open store.
 */
package com.mob.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.prefs.KeyTable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class Preferences {
    private Context context;
    private FileStore store;

    public interface ErrorListener {
        public void onError(Throwable t);
    }

    public Preferences(Context context) {
        // Only the application context is kept, so a store does not hold on to the caller's
        // activity or service.
        this.context = context.getApplicationContext();
    }

    /**
     * 打开一个存储文件
     */
    public void open(String kfile, int version) {
        // Each version gets its own file: open("cfg", 2) uses "cfg_2" and does not read data saved
        // in "cfg_1".
        kfile = kfile + "_" + version;
        this.store = new FileStore(context, kfile);
    }


    /**
     * 读取整型数据
     */
    public int getInt(String key, int defValue) {
        if (store != null) {
            return store.getInt(key, defValue);
        }
        return defValue;
    }


    /**
     * 以整型保存数据
     */
    public void putInt(String key, Integer value) {
        if (store != null) {
            store.putInt(key, value);
        }
    }

    /*
    读取长整型数据
     */
    public long getLong(String key) {
        if (store != null) {
            return store.getLong(key, 0);
        }
        return 0;
    }

    /*
    以长整型保存数据
     */
    public void putLong(String key, Long value) {
        if (store != null) {
            store.putLong(key, value);
        }
    }

    /**
     * 读取boolean数据
     */
    public boolean getBoolean(String key, boolean defValue) {
        if (store != null) {
            return store.getBoolean(key, defValue);
        }
        return defValue;
    }


    /**
     * 读取字符串
     */
    public String getString(String key) {
        // A missing or removed key reads back as "".
        return store.getString(key, "");
    }


    /**
     * 读取字符串
     */
    public String getStringOrDefault(String key, String defValue) {
        return store.getString(key, defValue);
    }

    /**
     * 存储字符串
     */
    public void putString(String key, String value) {
        store.putString(key, value);
    }

    /*
   保存对象
    */
    public void putObject(String key, Object obj) {
        // Null objects are skipped rather than stored; remove is the way to clear a key.
        if (obj == null) {
            return;
        }
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(b);
            os.writeObject(obj);
            os.flush();
            os.close();
            // NO_WRAP keeps the encoded text on one line, and getObject decodes with the same
            // flag.
            String str = Base64.encodeToString(b.toByteArray(), Base64.NO_WRAP);
            putString(key, str);
        } catch (Throwable t) {

        }
    }

    /**
     * 获取对象
     */
    public Object getObject(String key) {
        Object object = null;
        try {
            String obj = getString(key);
            // A missing key reads as "", so the method returns null before any decoding.
            if (TextUtils.isEmpty(obj)) {
                return null;
            }
            byte[] busByte = Base64.decode(obj, Base64.NO_WRAP);
            ByteArrayInputStream b = new ByteArrayInputStream(busByte);
            ObjectInputStream is = new ObjectInputStream(b);
            object = is.readObject();
            is.close();
            // Any failure in decoding or deserialization is swallowed and yields null.
            return object;
        } catch (Throwable t) {

        }
        return null;
    }


    /*
    删除字段
    */
    public void remove(String key) {
        store.remove(key);
    }

    /*
    缓存存储文件
    */
    private static final class FileStore {

        private File file;
        /**
         * Holds every value loaded from the file and serves as the lock for all reads and writes.
         */
        private HashMap<String, Object> data;
        private ErrorListener listener;

        /*
        在后台线程中写入文件的Handler
         */
        private static Handler writerHandler = LooperThread.create("s", new Handler.Callback() {
            // Runs on the single looper thread named "s", so messages are handled in the order
            // sent and the last queued snapshot is what ends up on disk.
            public boolean handleMessage(Message msg) {
                ErrorListener errorListener = null;
                try {
                    // msg.obj carries the store's listener; if the cast fails the write still goes
                    // ahead with no listener.
                    errorListener = (ErrorListener) msg.obj;
                } catch (Throwable t) {

                }

                try {
                    Bundle b = msg.getData();
                    String json = b.getString("json");
                    String file = b.getString("file");
                    // The whole JSON text overwrites the file each time. On success the listener
                    // is called with null, and on failure with the exception.
                    FileOutputStream os = new FileOutputStream(file);
                    OutputStreamWriter writer = new OutputStreamWriter(os, "utf-8");
                    writer.append(json);
                    writer.flush();
                    writer.close();
                    if (errorListener != null) {
                        errorListener.onError(null);
                    }
                } catch (Throwable t) {
                    if (errorListener != null) {
                        errorListener.onError(t);
                    }
                }
                return false;
            }
        });

        /**
         * 初始化存储文件
         */
        public FileStore(Context context, String kfile) {
            // Files live in a subdirectory of the files directory named by KeyTable entry 8.
            File dir = new File(context.getFilesDir(), KeyTable.getEntry(8));
            file = new File(dir, kfile);
            //	目录校验：父目录不存在就创建
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            data = new HashMap<String, Object>();
            // Loading runs synchronously in the constructor, so open does blocking file I/O on the
            // calling thread.
            load();
        }

        /**
         * 将文件加载成为Map
         */
        private void load() {
            synchronized (data) {
                if (file.exists()) {
                    try {
                        BufferedReader reader = null;
                        FileInputStream is = new FileInputStream(file);
                        InputStreamReader streamReader = new InputStreamReader(is, "utf-8");
                        reader = new BufferedReader(streamReader);
                        StringBuilder builder = new StringBuilder();
                        String line;
                        // Lines are rejoined with "\n" because readLine strips the separators.
                        while ((line = reader.readLine()) != null) {
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }
                            builder.append(line);
                        }
                        reader.close();
                        // The parsed map replaces the empty one. After a read or parse error the
                        // store starts empty.
                        data = JsonUtils.fromJson(builder.toString());
                    } catch (Throwable t) {

                    }
                }
            }
        }

        /**
         * 存入数据，并将整个Map转为json后异步写入本地文件
         */
        private void put(String key, Object value) {
            synchronized (data) {
                data.put(key, value);
                if (writerHandler != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    // The whole map is serialized under the lock, so the snapshot includes this
                    // put and every earlier one, and changing a single key rewrites the entire
                    // file.
                    bundle.putString("json", JsonUtils.toJson(data));
                    bundle.putString("file", file.getAbsolutePath());
                    msg.setData(bundle);
                    msg.what = 1;
                    msg.obj = listener;
                    writerHandler.sendMessage(msg);
                }
            }
        }

        private Object get(String key) {
            synchronized (data) {
                return data.get(key);
            }
        }

        /**
         * 获取指定键名对应的整型数据
         */
        public int getInt(String key, int defValue) {
            Object value = get(key);
            // The value is cast through Number so that any numeric type the JSON parser produces
            // works; a non-numeric value throws ClassCastException.
            return value != null ? ((Number) value).intValue() : defValue;
        }

        /**
         * 获取指定键名对应的长整型数据
         */
        public long getLong(String key, long defValue) {
            Object value = get(key);
            return value != null ? ((Number) value).longValue() : defValue;
        }

        /**
         * 获取字符串
         */
        public String getString(String key, String defValue) {
            Object value = get(key);
            return value != null ? (String) value : defValue;
        }

        /**
         * 移除指定键名的数据
         */
        public void remove(String key) {
            // The key stays in the map with a null value, which get reports as missing, so readers
            // get their default.
            put(key, null);
        }

        /**
         * 获取布尔值
         */
        public boolean getBoolean(String key, boolean defValue) {
            Object value = get(key);
            // A boolean is stored as a number: a byte value of 1 gives true and any other number
            // gives false. A stored Boolean object throws ClassCastException.
            return value != null ? ((Number) value).byteValue() == 1 ? true : false : defValue;
        }

        /**
         * 保存整型数据
         */
        public void putInt(String key, int value) {
            put(key, value);
        }

        /**
         * 保存长整型数据
         */
        public void putLong(String key, long value) {
            put(key, value);
        }

        /**
         * 保存字符串
         */
        public void putString(String key, String value) {
            put(key, value);
        }

    }
}
