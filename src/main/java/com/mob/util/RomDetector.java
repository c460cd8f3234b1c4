/*
 * Identifies the device's system build family and reports its version string from Android system
 * properties. detectRomType tests marker properties in a fixed priority order and falls back to
 * matching Build.MANUFACTURER against the enum values. getRomProperty then reads the version
 * property for that type, and getRomVersion chains the two, returning null if anything throws.
 * Every property read goes through getSystemProperty, which reflectively calls a static method
 * named by KeyTable entries and turns a null result or a failure into "".
 */
package com.mob.util;

import android.os.Build;
import android.text.TextUtils;

import com.mob.commons.log.ErrorLog;
import com.mob.prefs.KeyTable;

public class RomDetector {
    private static RomDetector instance;
    private String manufacturer;

    /**
     * Double-checked lazy singleton. Besides the manufacturer, which is cached, the instance holds
     * no state.
     */
    public static RomDetector getInstance() {
        if (instance == null) {
            synchronized (RomDetector.class) {
                if (instance == null) {
                    instance = new RomDetector();
                }
            }
        }

        return instance;
    }

    private RomDetector() {
    }

    private String getRomProperty(RomType romType) {
        String propValue;

        switch (romType) {
            case MIUI:
                propValue = getSystemProperty("ro.miui.ui.version.name");
                break;
            case EMUI:
                propValue = getSystemProperty("ro.build.version.emui");
                break;
            case FLYME:
            // FLYME shares this branch with AMIGO and OTHER, which fall into default.
            default:
                propValue = getSystemProperty("ro.build.display.id");
                break;
            case ONEUI:
            // ONEUI and LENOVO read the same incremental build property.
            case LENOVO:
                propValue = getSystemProperty("ro.build.version.incremental");
                break;
            case COLOR_OS:
                propValue = getSystemProperty("ro.build.version.opporom");
                break;
            case FUNTOUCH_OS:
                propValue = getSystemProperty("ro.vivo.os.build.display.id");
                // When the first property is empty a second one is tried; NUBIA below does the
                // same.
                if (TextUtils.isEmpty(propValue)) {
                    propValue = getSystemProperty("ro.vivo.os.version");
                }
                break;
            case SENSE:
                propValue = getSystemProperty("ro.build.sense.version");
                break;
            case EUI:
                propValue = getSystemProperty("ro.letv.release.version");
                break;
            case GOOGLE:
                propValue = getSystemProperty("ro.build.version.release");
                break;
            case SMARTISAN:
                propValue = getSystemProperty("ro.smartisan.version");
                break;
            case ONEPLUS:
                propValue = getSystemProperty("ro.rom.version");
                break;
            case YUNOS:
                propValue = getSystemProperty("ro.cta.yunos.version");
                break;
            case QIHOO:
                propValue = getSystemProperty("ro.build.uiversion");
                break;
            case NUBIA:
                propValue = getSystemProperty("ro.build.nubia.rom.code");
                if (TextUtils.isEmpty(propValue)) {
                    propValue = getSystemProperty("ro.build.rom.id");
                }
                break;
            case LGE:
                propValue = getSystemProperty("sys.lge.lgmdm_version");
                break;
        }

        // Any type whose property came back empty ends with ro.build.display.id, which may itself
        // be "".
        if (TextUtils.isEmpty(propValue)) {
            propValue = getSystemProperty("ro.build.display.id");
        }

        return propValue;
    }

    private String getSystemProperty(String key) {
        try {
            // The key is passed as the only String argument. A null result becomes "", the same as
            // a failed call.
            Object result = Reflect.invokeStatic(KeyTable.getEntry(16), KeyTable.getEntry(17), key);
            if (result != null) {
                return String.valueOf(result);
            }
        } catch (Throwable t) {
            ErrorLog.log(t);
        }
        return "";
    }

    private RomType detectRomType() {
        // The checks are nested so earlier families win: a device with any of these three
        // properties is MIUI even if it also sets later markers. Each family matches when any one
        // of its marker properties is non-empty.
        if (TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code")) && TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name")) && TextUtils.isEmpty(getSystemProperty("ro.miui.internal.storage"))) {
            if (TextUtils.isEmpty(getSystemProperty("ro.build.version.emui")) && TextUtils.isEmpty(getSystemProperty("ro.build.hw_emui_api_level")) && TextUtils.isEmpty(getSystemProperty("ro.confg.hw_systemversion"))) {
                if (TextUtils.isEmpty(getSystemProperty("persist.sys.use.flyme.icon")) && TextUtils.isEmpty(getSystemProperty("ro.meizu.setupwizard.flyme")) && TextUtils.isEmpty(getSystemProperty("ro.flyme.published"))) {
                    if (TextUtils.isEmpty(getSystemProperty("com.samsung.speg.disable")) && TextUtils.isEmpty(getSystemProperty("init.svc.health-hal-2-1-samsung"))) {
                        // From here the checks form one else-if chain tested top to bottom. Each
                        // tests that a property is present, except the GOOGLE check, which needs
                        // ro.com.google.clientidbase to equal "android-google".
                        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
                            return RomType.COLOR_OS;
                        } else if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.build.display.id")) || !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))) {
                            return RomType.FUNTOUCH_OS;
                        } else if (!TextUtils.isEmpty(getSystemProperty("ro.letv.release.version"))) {
                            return RomType.EUI;
                        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.sense.version"))) {
                            return RomType.SENSE;
                        } else if ("android-google".equals(getSystemProperty("ro.com.google.clientidbase"))) {
                            return RomType.GOOGLE;
                        } else if (!TextUtils.isEmpty(getSystemProperty("ro.smartisan.version"))) {
                            return RomType.SMARTISAN;
                        } else if (!TextUtils.isEmpty(getSystemProperty("ro.rom.version"))) {
                            return RomType.ONEPLUS;
                        } else if (!TextUtils.isEmpty(getSystemProperty("ro.cta.yunos.version"))) {
                            return RomType.YUNOS;
                        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.uiversion"))) {
                            return RomType.QIHOO;
                        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.nubia.rom.code")) || !TextUtils.isEmpty(getSystemProperty("ro.build.rom.id"))) {
                            return RomType.NUBIA;
                        } else if (!TextUtils.isEmpty(getSystemProperty("sys.lge.lgmdm_version"))) {
                            return RomType.LGE;
                        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.display.id")) && getSystemProperty("ro.build.display.id").matches("amigo([\\d.]+)[a-zA-Z]*")) {
                            // The display id matched the whole pattern: "amigo", then digits and
                            // dots, then optional letters, as in "amigo3.5" or "amigo3.0.1beta".
                            return RomType.AMIGO;
                        } else {
                            // Reached only when no marker property is set. The manufacturer is
                            // compared case-insensitively with each value in declaration order, so
                            // "LENOVO" gives LENOVO. OTHER's empty value matches only an empty
                            // manufacturer; otherwise the loop ends and OTHER is returned.
                            RomType[] romTypes = RomType.values();
                            for (RomType type : romTypes) {
                                if (type.getValue().equalsIgnoreCase(getManufacturer())) {
                                    return type;
                                }
                            }
                            return RomType.OTHER;
                        }
                    } else {
                        return RomType.ONEUI;
                    }

                } else {
                    return RomType.FLYME;
                }
            } else {
                return RomType.EMUI;
            }
        } else {
            return RomType.MIUI;
        }
    }

    private String getManufacturer() {
        // Build.MANUFACTURER is cached on first use, but an empty value is read again on every
        // call.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }
        return manufacturer;
    }

    public String getRomVersion() {
        String romVersion = null;
        try {
            RomType romType = detectRomType();
            romVersion = getRomProperty(romType);
        } catch (Throwable t) {
            ErrorLog.log(t);
        }

        // Null means detection or lookup threw; an empty string means no property had a value.
        return romVersion;
    }

    private enum RomType {
        /**
         * Each value is the lowercase manufacturer string that the fallback in detectRomType
         * compares against.
         */
        MIUI("xiaomi"), EMUI("huawei"), FLYME("meizu"), ONEUI("samsung"), COLOR_OS("oppo"), FUNTOUCH_OS("vivo"), EUI("letv"),
        SENSE("htc"), GOOGLE("google"), LENOVO("lenovo"), SMARTISAN("chuizi"), ONEPLUS("oneplus"), YUNOS("yunos"), QIHOO("qihoo"),
        NUBIA("nubia"), LGE("lg"), AMIGO("jinli"), OTHER("");

        private String value;

        RomType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
