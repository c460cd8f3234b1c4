/*
 * Copies resource ids from R into static int fields, grouped under nested classes named after R's
 * own groups. Each nested class fills its fields in a static initializer the first time that class
 * is used, so a field reads 0 only if the matching R field is 0.
 */
package com.alipay.mobile.beehive.imagebase;

import com.alipay.mobile.beehive.R;

public final class ImageBaseResources {

    public static final class dimen {
        public static int emotion_default_height_min;
        public static int emotion_default_height_max;
        public static int emotion_default_height;

        static {
            // Runs once, when dimen is first accessed; string has its own separate initializer.
            emotion_default_height_min = R.dimen.emotion_default_height_min;
            emotion_default_height_max = R.dimen.emotion_default_height_max;
            emotion_default_height = R.dimen.emotion_default_height;
        }
    }

    public static final class string {
        public static int take_photo;
        public static int loading;
        public static int cancel;
        public static int confirm;
        public static int send;
        public static int back;
        public static int app_name;

        static {
            take_photo = R.string.take_photo;
            loading = R.string.loading;
            cancel = R.string.cancel;
            confirm = R.string.confirm;
            send = R.string.send;
            back = R.string.back;
            app_name = R.string.app_name;
        }
    }
}
