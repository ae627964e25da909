/*
 * Pairs two vehicle sizes, small with code 1 and large with code 2, with labels read from string
 * resources when the enum is first initialized, and converts between code and label.
 */
package com.android.ellerix.base.voice.entry;

import com.android.icetech.parking.R;
import app.ui.ResourceUtils;
import app.ui.activity.DeviceInfo;

public enum CarTypeDetailEnum {
    CAR_TYPE_SMALL(1,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_little_car)),
    CAR_TYPE_LARGE(2, ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_large_car));


    public int typeCode;
    public String typeName;

    CarTypeDetailEnum(int typeCode, String typeName){
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Text that does not match, such as a label from another enum, returns 1, so a caller cannot
     * tell it from a real small-car match. A null argument throws NullPointerException.
     */
    public static int selectCarIdByType(String type){
        if (type.equals(CAR_TYPE_SMALL.typeName)){
            return CAR_TYPE_SMALL.typeCode;
        }else if (type.equals(CAR_TYPE_LARGE.typeName)){
            return CAR_TYPE_LARGE.typeCode;
        }else {
            return CAR_TYPE_SMALL.typeCode;
        }
    }

    /**
     * Any code other than 2, including 0 from an unset int, maps to the small-car label.
     */
    public static String selectCarType(int type){
        if (type == CAR_TYPE_SMALL.typeCode){
            return CAR_TYPE_SMALL.typeName;
        }else if (type == CAR_TYPE_LARGE.typeCode){
            return CAR_TYPE_LARGE.typeName;
        }else {
            return CAR_TYPE_SMALL.typeName;
        }
    }



}
