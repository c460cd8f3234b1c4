/*
 * Gathers per-SIM-slot details from the TelephonyManager by reflection and joins the SIM serial
 * numbers into a comma-separated string. requestSimSerial asks for READ_PHONE_STATE through
 * AndPermission when it is missing; the read then happens in the grant or deny callback, or
 * directly when the permission is already held. Results go into the static simSerial field, which
 * each call resets. collectSimInfo picks getters that have a no-argument form plus exactly one
 * slot form taking int or long with the same return type. It then calls the slot form for slots 0
 * to 9 and keeps one JSON object per distinct subscriber id; readSimSerials falls back to the
 * single-SIM getter if that scan throws.
 */
package com.cytavel.bundlelibrary.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimCardUtils {

    /**
     * Shared by requestSimSerial and its permission callbacks; holds the last result.
     */
    private static String simSerial = "";

    public static String requestSimSerial(final Context context) {
        // Cleared first so a value from an earlier call is not reused.
        simSerial = "";
        if (!AndPermission.hasPermissions(context, "android.permission.READ_PHONE_STATE")) {
            AndPermission.with(context)
                    .runtime()
                    .permission("android.permission.READ_PHONE_STATE")
                    .onGranted(new Action<List<String>>() {

                        @Override
                        public void onAction(List<String> permissions) {
                            simSerial = readSimSerials(context);
                        }
                    })
                    .onDenied(new Action<List<String>>() {

                        @Override
                        public void onAction(List<String> permissions) {
                            // After a denial the serials are still read unless the user chose
                            // never to be asked again; in that case the result stays empty.
                            simSerial = AndPermission.hasAlwaysDeniedPermission(context, "android.permission.READ_PHONE_STATE") ? "" : readSimSerials(context);
                        }
                    })
                    .start();
        } else {
            simSerial = readSimSerials(context);
        }

        return simSerial;
    }

    public static JSONArray collectSimInfo(TelephonyManager telManager) throws Exception {

        // getDeclaredMethods lists methods declared by the runtime class itself, non-public ones
        // included but not inherited ones, so the getters found depend on the device's
        // TelephonyManager implementation.
        Class telManagerClass = telManager.getClass();

        List<SimMethodInfo> simInfoMethodList = new ArrayList<SimMethodInfo>();

        // 保存已经处理过的方法名称
        Map<String, Integer> methodNames = new HashMap<String, Integer>();
        Method[] methods = telManagerClass.getDeclaredMethods();
        for (Method method : methods) {
            String methodName = method.getName();
            if (!methodName.startsWith("get")) {
                continue;
            }
            // Overloads share a name, so each name is handled once; the map serves as a set.
            if (methodNames.get(methodName) != null) {
                continue;
            }
            methodNames.put(methodName, 0);

            Method methodNoArg = null;
            Method methodIntArg = null;
            Method methodLongArg = null;
            try {
                // Each lookup throws NoSuchMethodException when that overload is absent, leaving
                // the variable null.
                methodNoArg = telManagerClass.getDeclaredMethod(methodName);
            } catch (Exception e) {
                // continue
            }
            try {
                methodIntArg = telManagerClass.getDeclaredMethod(methodName, int.class);
            } catch (Exception e) {
                // continue
            }
            try {
                methodLongArg = telManagerClass.getDeclaredMethod(methodName, long.class);
            } catch (Exception e) {
                // continue
            }
            // 需有无参版本，且只有 int 或 long 卡槽参数版本之一
            if (methodNoArg != null && (methodIntArg == null && methodLongArg != null || methodIntArg != null && methodLongArg == null)) {
                // Reached only when a no-argument form exists and exactly one of the int or long
                // forms does: a getter X() with X(int) qualifies, while a name with both int and
                // long forms is skipped.
                Class<?> returnType = methodNoArg.getReturnType();
                Class<?> intArgReturnType = methodIntArg == null ? null : methodIntArg.getReturnType();
                Class<?> longArgReturnType = methodLongArg == null ? null : methodLongArg.getReturnType();
                boolean isAdd = false;
                // The slot form must return the same type as the no-argument form, so only
                // per-slot variants of the same value are kept.
                if (methodIntArg == null) {
                    if (returnType != null && returnType == longArgReturnType) {
                        isAdd = true;
                    }
                } else {
                    if (returnType != null && returnType == intArgReturnType) {
                        isAdd = true;
                    }
                }

                if (isAdd) {
                    // argKind 0 means the slot argument is an int and 1 means a long.
                    simInfoMethodList.add(new SimMethodInfo(methodName, methodIntArg == null ? 1 : 0, returnType));
                }
            }
        }

        methodNames.clear();

        JSONArray simJsonArray = new JSONArray();
        // 最多支持检测10个卡槽
        for (int i = 0; i < 10; i++) {
            // Slots 0 to 9 are probed, and each slot builds one JSON object from every selected
            // getter.
            JSONObject jsonInfo = new JSONObject();
            for (SimMethodInfo mi : simInfoMethodList) {
                Method tmpMethod;
                Object ret;
                if (mi.argKind == 0) {
                    tmpMethod = telManagerClass.getDeclaredMethod(mi.methodName, int.class);
                    ret = i;
                } else {
                    tmpMethod = telManagerClass.getDeclaredMethod(mi.methodName, long.class);
                    // The slot index is boxed as Long so invoke can unbox it for the long
                    // parameter.
                    ret = new Long(i);
                }
                if (!tmpMethod.isAccessible()) {
                    // Needed for non-public getters, which invoke would otherwise reject with
                    // IllegalAccessException.
                    tmpMethod.setAccessible(true);
                }

                // The key is the getter name without its get prefix; getSimState becomes SimState,
                // which the checks below read.
                String field = mi.methodName.substring(3); // 去掉前面的"get"
                try {
                    // A getter that throws for this slot is simply left out of the object.
                    ret = tmpMethod.invoke(telManager, ret);
                } catch (Exception e) {
                    continue;
                }
                // JSONObject.put with a null value removes the key, so null results leave no
                // entry.
                jsonInfo.put(field, ret);
            }
            // optInt returns 0 when SimState is missing, and 0 equals SIM_STATE_UNKNOWN, so slots
            // without a readable state are dropped along with absent ones.
            if (jsonInfo.optInt("SimState") == TelephonyManager.SIM_STATE_ABSENT || jsonInfo.optInt("SimState") == TelephonyManager.SIM_STATE_UNKNOWN) {
                continue;
            }
            // 去重
            String subscriberId = jsonInfo.optString("SubscriberId");
            // optString gives an empty string when the key is missing, so slots without a
            // subscriber id are skipped here.
            if (subscriberId == null || subscriberId.length() == 0) {
                continue;
            }
            boolean exist = false;
            // A linear scan keeps the first object seen for each subscriber id, so several slot
            // indexes reporting the same card yield one entry.
            for (int j = 0; j < simJsonArray.length(); j++) {
                if (subscriberId.equals(simJsonArray.optJSONObject(j).optString("SubscriberId"))) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                simJsonArray.put(jsonInfo);
            }
        }

        return simJsonArray;
    }

    /**
     * Records which getter to call per slot and which argument type it takes.
     */
    static class SimMethodInfo {

        public SimMethodInfo(String methodName, int argKind, Class<?> returnType) {
            this.methodName = methodName;
            this.argKind = argKind;
            this.returnType = returnType;
        }

        public String methodName;
        public int argKind;
        public Class<?> returnType;
    }

    /**
     * Only non-empty SimSerialNumber values are appended.
     */
    private static String readSimSerials(Context context) {
        TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simSerials;
        try {
            StringBuilder simSerialBuilder = new StringBuilder();
            JSONArray jsonArray = SimCardUtils.collectSimInfo(telMan);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String serial = json.optString("SimSerialNumber");
                if (!TextUtils.isEmpty(serial)) {
                    simSerialBuilder.append(serial);
                    // A comma follows every appended serial except one taken from the last array
                    // entry.
                    if (i != jsonArray.length() - 1) {
                        simSerialBuilder.append(",");
                    }
                }
            }
            simSerials = simSerialBuilder.toString();
        } catch (Exception e) {
            try {
                // Fallback when the reflective scan throws: the platform's single-SIM serial, or
                // an empty string if that throws too.
                simSerials = telMan.getSimSerialNumber();
            } catch (Exception e2) {
                simSerials = "";
            }
        }

        return simSerials;
    }
}
