/*
 * Bundles the five int settings used to initialise plate recognition: character type, plate count
 * limit, special plate type, body-colour switch and confidence threshold. Each value is a plain
 * public field with a getter and setter, and nothing here validates its range.
 */
package com.ice.entity;

/**
 * IceVLPR初始化参数
 * * ICE_VLPR_ASTCHARTYPE_NULL 			0 		//只检测车牌，但不识别车牌字符
	ICE_VLPR_ASTCHARTYPE_CH         1        //识别车牌字符的所有中文字符
	ICE_VLPR_ASTCHARTYPE_EN 		        2        //识别车牌字符的所有英文字符
	ICE_VLPR_ASTCHARTYPE_BOTH       3        //识别车牌字符的所有中文英文字符

 * s32MaxPlateNum 用于指定每张图片最多识别的车牌数。
 * s32PlateTypeSp 用于指定特殊识别类型。VLPR_ICE_PlateType
 * s32CarColorOn 如果s32CarColorOn = 1, 那么增加车身颜色检测, 车身颜色可以通过IceVlprOutputs.eVehicleColor 得到。否则就不进行车身颜色检测。
 * s32PlateConfidThrld 设置车牌置信度门限值。
 */
public class IceVlprInitParas {
    /**
     * Expected to hold one of the character-type codes 0 to 3 listed above; any other int is
     * stored unchanged.
     */
    public int astCharType0;
    public int s32MaxPlateNum;
    public int s32PlateTypeSp;
    public int s32CarColorOn;
    public int s32PlateConfidThrld;
    /**
     * Parameter order matches field order; because all five are int, swapping two arguments still
     * compiles.
     */
    public IceVlprInitParas(int astCharType0, int s32MaxPlateNum,
            int s32PlateTypeSp, int s32CarColorOn, int s32PlateConfidThrld) {
        super();
        this.astCharType0 = astCharType0;
        this.s32MaxPlateNum = s32MaxPlateNum;
        this.s32PlateTypeSp = s32PlateTypeSp;
        this.s32CarColorOn = s32CarColorOn;
        this.s32PlateConfidThrld = s32PlateConfidThrld;
    }
    public int getAstCharType0() {
        return astCharType0;
    }
    public int getS32CarColorOn() {
        return s32CarColorOn;
    }
    public int getS32MaxPlateNum() {
        return s32MaxPlateNum;
    }
    public int getS32PlateConfidThrld() {
        return s32PlateConfidThrld;
    }
    public int getS32PlateTypeSp() {
        return s32PlateTypeSp;
    }
    public void setAstCharType0(int astCharType0) {
        this.astCharType0 = astCharType0;
    }
    public void setS32CarColorOn(int s32CarColorOn) {
        this.s32CarColorOn = s32CarColorOn;
    }
    public void setS32MaxPlateNum(int s32MaxPlateNum) {
        this.s32MaxPlateNum = s32MaxPlateNum;
    }
    public void setS32PlateConfidThrld(int s32PlateConfidThrld) {
        this.s32PlateConfidThrld = s32PlateConfidThrld;
    }
    public void setS32PlateTypeSp(int s32PlateTypeSp) {
        this.s32PlateTypeSp = s32PlateTypeSp;
    }
    /**
     * Leaves every field 0, so astCharType0 is 0 (detect only, per the list above) and
     * s32CarColorOn is 0 (no body-colour detection) until set.
     */
    public IceVlprInitParas() {
        super();
    }

}
