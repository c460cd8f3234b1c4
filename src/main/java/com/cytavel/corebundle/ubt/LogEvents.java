/*
 * Base for event classes whose own fields become log parameters. convertParams reads every field
 * declared on the runtime subclass by reflection and flattens them into alternating name and value
 * strings. getFieldValueByName does the lookup for each field, forcing access to private fields
 * and turning the value into text with toString. Reflection errors are logged and yield null
 * rather than being thrown to the caller.
 */
package com.cytavel.corebundle.ubt;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;

public abstract class LogEvents {
    private static final String TAG = "LogEvents";

    public LogEvents() {

    }

    private String getFieldValueByName(final Object object, String fieldName) {

        try {
            Class targetClass = object.getClass();
            Field field = targetClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object fieldObject = field.get(object);
            if (fieldObject != null) {
                return fieldObject.toString();
            }
            return null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 将当前对象的字段转换为 [名称, 值, 名称, 值, ...] 形式的数组
     */
    public String[] convertParams(){
        String[] res;
        try {
            // getDeclaredFields skips inherited fields and returns them in no guaranteed order, so
            // pair order can differ between runtimes.
            Field[] fields = this.getClass().getDeclaredFields();
            if (fields == null || fields.length <= 0){
                // A subclass with no fields gets null, not an empty array, so callers must check
                // for it.
                return null;
            }
            res = new String[fields.length * 2];
            String fieldValue;
            String fieldName;
            for (int i = 0; i < fields.length; i++) {
                fieldName = fields[i].getName();
                fieldValue = getFieldValueByName(this, fieldName);
                res[2*i] = fieldName;
                // Null and empty values both become ""; for example fields a="x" and b=null give
                // ["a","x","b",""].
                res[2*i+1] = TextUtils.isEmpty(fieldValue) ? "" : fieldValue;
            }
            return res;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
