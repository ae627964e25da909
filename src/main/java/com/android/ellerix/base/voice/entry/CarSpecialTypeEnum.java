/*
 * Pairs six special-vehicle categories with the codes 1 to 6 and with labels read from the app's
 * string resources, and converts between the two. Both lookups check the constants in declaration
 * order. Both fall back to OTHER_CAR, so any input that does not match becomes code 6 or its
 * label.
 */
package com.android.ellerix.base.voice.entry;

import com.android.icetech.parking.R;
import app.ui.ResourceUtils;
import app.ui.activity.DeviceInfo;

/**
 * Each label is fetched once, when the enum class is first initialized, through the application
 * context that DeviceInfo holds. The labels stay fixed from then on, and later resource or locale
 * changes do not reach them.
 */
public enum CarSpecialTypeEnum {
    MILITARY_POLICE_CAR(1,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_police_car)),
    EMBASSY_CAR(2,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_embassy_car)),
    GARBAGE_CAR(3,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_garbage_car)),
    MEDICAL_CAR(4,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_medical_car)),
    AMBULANCE_CAR(5,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_ambulance_car)),
    OTHER_CAR(6,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_other));


    public int typeCode;
    public String typeName;

    CarSpecialTypeEnum(int typeCode, String typeName){
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Matches the text against each label with equals, which is case-sensitive, so the text must
     * equal the resolved label exactly. A null argument throws NullPointerException. Example: the
     * embassy label returns 2, while any unknown text returns 6.
     */
    public static int checkCodeByName(String typeName){
        if (typeName.equals(MILITARY_POLICE_CAR.typeName)){
            return MILITARY_POLICE_CAR.typeCode;
        }else if (typeName.equals(EMBASSY_CAR.typeName)){
            return EMBASSY_CAR.typeCode;
        }else if (typeName.equals(GARBAGE_CAR.typeName)){
            return GARBAGE_CAR.typeCode;
        }else if (typeName.equals(MEDICAL_CAR.typeName)){
            return MEDICAL_CAR.typeCode;
        }else if (typeName.equals(AMBULANCE_CAR.typeName)){
            return AMBULANCE_CAR.typeCode;
        }else if (typeName.equals(OTHER_CAR.typeName)){
            return OTHER_CAR.typeCode;
        }

        return OTHER_CAR.typeCode;
    }

    /**
     * Compares the code with each constant's typeCode. Example: 3 returns the garbage-car label,
     * while 0, a negative value or anything above 6 returns the OTHER_CAR label.
     */
    public static String checkNameByCode(int typeCode){
        if (typeCode == MILITARY_POLICE_CAR.typeCode){
            return MILITARY_POLICE_CAR.typeName;
        }else if (typeCode == EMBASSY_CAR.typeCode){
            return EMBASSY_CAR.typeName;
        }else if (typeCode == GARBAGE_CAR.typeCode){
            return GARBAGE_CAR.typeName;
        }else if (typeCode == MEDICAL_CAR.typeCode){
            return MEDICAL_CAR.typeName;
        }else if (typeCode == AMBULANCE_CAR.typeCode){
            return AMBULANCE_CAR.typeName;
        }else if (typeCode == OTHER_CAR.typeCode){
            return OTHER_CAR.typeName;
        }

        return OTHER_CAR.typeName;
    }



}
