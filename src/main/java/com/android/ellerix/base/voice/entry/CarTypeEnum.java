/*
 * Pairs six car categories with the codes 1 to 6 and with resource-backed labels, and converts
 * label to code and code to label. The two directions handle unknown input differently.
 * selectCarCode yields an empty string, while selectCarType falls back to the temporary-car label.
 */
package com.android.ellerix.base.voice.entry;

import com.android.icetech.parking.R;
import app.ui.ResourceUtils;
import app.ui.activity.DeviceInfo;

/**
 * Labels are resolved once, when the enum class initializes, so they follow the resources and
 * locale current at that moment.
 */
public enum CarTypeEnum {
    CAR_TYPE_TEMPORARY(1, ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_temporary_car)),
    CAR_TYPE_MONTH_CARD(2,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_month_card_car)),
    CAR_TYPE_SPECIAL(3,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_release_special_car_s)),
    CAR_TYPE_VIP(4,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_vip_cars)),
    CAR_TYPE_APPOINTMENT(5,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_appointment_cars)),
    CAR_TYPE_CARDS(6,ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(),R.string.str_card_cars));


    public int typeCode;
    public String typeName;

    CarTypeEnum(int typeCode, String typeName){
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    /**
     * Returns the code as text built by string concatenation, so the VIP label gives "4". A caller
     * that needs a number must parse the result and handle the empty string returned for text that
     * does not match. A null argument throws NullPointerException.
     */
    public static String selectCarCode(String type){
        if (type.equals(CAR_TYPE_TEMPORARY.typeName)){
            return ""+CAR_TYPE_TEMPORARY.typeCode;
        }else if (type.equals(CAR_TYPE_MONTH_CARD.typeName)){
            return ""+CAR_TYPE_MONTH_CARD.typeCode;
        }else if (type.equals(CAR_TYPE_SPECIAL.typeName)){
            return ""+CAR_TYPE_SPECIAL.typeCode;
        }else if (type.equals(CAR_TYPE_VIP.typeName)){
            return ""+CAR_TYPE_VIP.typeCode;
        }else if (type.equals(CAR_TYPE_APPOINTMENT.typeName)){
            return ""+CAR_TYPE_APPOINTMENT.typeCode;
        }else if (type.equals(CAR_TYPE_CARDS.typeName)){
            return ""+CAR_TYPE_CARDS.typeCode;
        }else {
            return "";
        }
    }

    /**
     * Any code outside 1 to 6, such as 0 from an unset int, gives CAR_TYPE_TEMPORARY's label
     * rather than an empty value.
     */
    public static String selectCarType(int type){

        if (type == CAR_TYPE_TEMPORARY.typeCode){
            return CAR_TYPE_TEMPORARY.typeName;
        }else if (type == CAR_TYPE_MONTH_CARD.typeCode){
            return CAR_TYPE_MONTH_CARD.typeName;
        }else if (type == CAR_TYPE_SPECIAL.typeCode){
            return CAR_TYPE_SPECIAL.typeName;
        }else if (type == CAR_TYPE_VIP.typeCode){
            return CAR_TYPE_VIP.typeName;
        }else if (type == CAR_TYPE_APPOINTMENT.typeCode){
            return CAR_TYPE_APPOINTMENT.typeName;
        }else if (type == CAR_TYPE_CARDS.typeCode){
            return CAR_TYPE_CARDS.typeName;
        }else {
            return CAR_TYPE_TEMPORARY.typeName;
        }
    }

}
