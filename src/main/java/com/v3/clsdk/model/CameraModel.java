/*
 * Maps a free-form model string reported for a camera to one of the integer model codes, and maps
 * some codes back to display names. modelTypeToId lowercases the input and tests substrings in a
 * fixed order, so the first matching group wins and later groups only see strings in which no
 * earlier id appears. The string ids serve only as search keys for that method; the int codes are
 * what callers such as TcpBufferParam compare when choosing flags and stream channels.
 */
package com.v3.clsdk.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

public class CameraModel {
    /**
     * The codes are not declared in numeric order: 0 is C11, 3 is C13_1, and -1 marks an unknown
     * model.
     */
    public static final int MODEL_UNKNOWN = -1;
    public static final int MODEL_C12 = 1;
    public static final int MODEL_C13 = 2;
    public static final int MODEL_C15 = 4;
    public static final int MODEL_C20 = 5;
    public static final int MODEL_C30 = 7;
    public static final int MODEL_C21 = 8;
    public static final int MODEL_C11 = 0;
    public static final int MODEL_DOOR_BELL = 9;
    public static final int MODEL_C13_1 = 3;
    public static final int MODEL_THIRD_PART = 6;
    public static final int MODEL_TK_DOOR_BELL = 10;
    public static final int MODEL_TK_BATTERY_CAM = 11;
    public static final int MODEL_RELAY_01 = 12;
    public static final int MODEL_RELAY_02 = 13;

    public static final String MODEL_ID_966T1 = "966t1";
    public static final String MODEL_ID_U5825Y = "u5825y";
    public static final String MODEL_ID_U5880A = "u5880a";

    public static final String MODEL_ID_21HW501_D05 = "21hw501_d05";

    public static final String MODEL_ID_C21 = "c21";

    public static final String MODEL_ID_C20 = "c20";
    public static final String MODEL_ID_CHGS_P002 = "chgs_p002";
    public static final String MODEL_ID_CHGS_P003 = "chgs_p003";

    public static final String MODEL_ID_C15 = "c15";
    public static final String MODEL_ID_CHXM_Y003 = "chxm_y003";

    public static final String MODEL_ID_C30 = "c30";
    public static final String MODEL_ID_CHXM_Q001 = "chxm_q001";

    public static final String MODEL_ID_C12 = "c12";
    public static final String MODEL_ID_H30 = "h30";
    public static final String MODEL_ID_C12_21HE701_D5 = "c12_21hw701_d5";
    public static final String MODEL_ID_CHXM_K003 = "k003";
    public static final String MODEL_ID_CHXM_K005 = "chxm_k005";

    public static final String MODEL_ID_C13 = "c13";
    public static final String MODEL_ID_CHXM_K017 = "chxm_k017";

    /**
     * Searched in reverse by modelTypeToId: an entry matches when it contains the input, not the
     * other way round.
     */
    public static final String[] MODEL_ID_LIST_C11 = {"1M11-C12", "-327", "M00-C00", "M01-C01", "M03-C02", "-M04", "M04-C03",
            "M04-C04", "M04-C05", "M05-C06", "M06-C06", "M08-C06", "M10-C10",
            "M10-C13", "M11-C10", "M11-C11", "m11-c12", "M11-C12", "M11-C12", "M11-M11", "MO4-c03"};

    public static final String MODEL_ID_DOOR_BELL = "doorbell";

    public static final String MODEL_ID_TK_DOOR_BELL = "l60z_b2xb_tkto";
    public static final String MODEL_ID_TK_DOOR_BELL_IPC = "doorbellipc";
    public static final String MODEL_ID_TK_BATTERY_CAM = "a10z_b2xb_tkto";

    public static final String MODEL_ID_RELAY_01 = "L60Z_B2XB_TKTO";
    public static final String MODEL_ID_RELAY_02 = "A10Z_B2XB_TKTO";

    @SuppressLint("DefaultLocale")
    public static int modelTypeToId(String modelType) {
        // Null or empty input skips every check and returns MODEL_C11.
        if (!TextUtils.isEmpty(modelType)) {
            String lowerCase = modelType.toLowerCase();
            // Matching is by substring, so "chxm_k003" hits the k003 id and "abc120" hits c12; c21
            // is tried only after c12, c13, c15, c20 and c30 have missed.
            if (lowerCase.contains(MODEL_ID_C12)
                    || lowerCase.contains(MODEL_ID_H30)
                    || lowerCase.contains(MODEL_ID_C12_21HE701_D5)
                    || lowerCase.contains(MODEL_ID_CHXM_K003)
                    || lowerCase.contains(MODEL_ID_CHXM_K005)) {
                return MODEL_C12;
            } else if (lowerCase.contains(MODEL_ID_C13)
                    || lowerCase.contains(MODEL_ID_CHXM_K017)
                    || lowerCase.contains(MODEL_ID_966T1)
                    || lowerCase.contains(MODEL_ID_U5825Y)
                    || lowerCase.contains(MODEL_ID_21HW501_D05)) {
                return MODEL_C13;
            } else if (lowerCase.contains(MODEL_ID_C15)
                    || lowerCase.contains(MODEL_ID_U5880A)
                    || lowerCase.contains(MODEL_ID_CHXM_Y003)) {
                return MODEL_C15;
            } else if (lowerCase.contains(MODEL_ID_C20)
                    || lowerCase.contains(MODEL_ID_CHGS_P002)
                    || lowerCase.contains(MODEL_ID_CHGS_P003)) {
                return MODEL_C20;
            } else if (lowerCase.contains(MODEL_ID_C30)
                    || lowerCase.contains(MODEL_ID_CHXM_Q001)) {
                return MODEL_C30;
            } else if (lowerCase.contains(MODEL_ID_C21)) {
                return MODEL_C21;
            }else if (lowerCase.contains(MODEL_ID_TK_BATTERY_CAM) || lowerCase.contains(MODEL_ID_TK_DOOR_BELL_IPC)) {
                return MODEL_TK_BATTERY_CAM;
            }else if (lowerCase.contains(MODEL_ID_DOOR_BELL)) {
                return MODEL_DOOR_BELL;
            }else if (lowerCase.contains(MODEL_ID_TK_DOOR_BELL)) {
                return MODEL_TK_DOOR_BELL;
            } else if (lowerCase.contains(MODEL_ID_RELAY_01)) {
                return MODEL_RELAY_01;
            } else if (lowerCase.contains(MODEL_ID_RELAY_02)) {
                return MODEL_RELAY_02;
            } else {
                // For example "m05" lies inside "M05-C06" once both are lowercased, giving
                // MODEL_C11; an input found in no entry drops to the default.
                for (String id : MODEL_ID_LIST_C11) {
                    if (id.toLowerCase().contains(modelType.toLowerCase())) {
                        return MODEL_C11;
                    }
                }
                // 默认使用c12的标识
                return MODEL_C12;
            }
        }
        return MODEL_C11;
    }

    /**
     * Returns an empty string for codes not named here, such as MODEL_TK_DOOR_BELL, MODEL_RELAY_01
     * or MODEL_UNKNOWN.
     */
    public static String getCameraTypeName(int type) {
        if (type == MODEL_C11) {
            return "C11";
        } else if (type == MODEL_C12) {
            return "C12";
        } else if (type == MODEL_C13) {
            return "C13";
        } else if (type == MODEL_C13_1) {
            return "C13_1";
        } else if (type == MODEL_C15) {
            return "C15";
        } else if (type == MODEL_C20) {
            return "C20";
        } else if (type == MODEL_C30) {
            return "C30";
        } else if (type == MODEL_THIRD_PART) {
            return "其他";
        } else if (type == MODEL_C21) {
            return "C21";
        }else if (type == MODEL_DOOR_BELL) {
            return "Doorbell";
        }
        return "";
    }


}
