/*
 * Carries one recognised plate: its text, its box, per-character boxes and confidences, an overall
 * confidence, an intensity value, colour and type codes, a vehicle colour code and two angles.
 * IceVlprRults holds an array of these. All fields are public and also reachable through getters
 * and setters; the constructor and setters store object and array references as passed, so a
 * caller that keeps them shares them with this object.
 */
package com.ice.entity;

/**
 * IceVLPR单个车牌的识别结果
 */
public class IceVlprOutputs {
    public String as8PlateNum;
    public IceRects stPlateRect;
    /**
     * Nothing here ties the length of this array to aflPlateCharConfid or to the characters of
     * as8PlateNum; check each length before indexing them in step.
     */
    public IceRects[] astPlateCharRect;
    public float[] aflPlateCharConfid;
    public float flConfidence;
    public int s32PlateIntensity;
    public int ePlateColor;
    /**
     * Unlike the other code fields, the plate type is a long.
     */
    public long ePlateType;
    /**
     * The init parameters' comment ties this value to s32CarColorOn being 1.
     */
    public int eVehicleColor;
    public float flPlateAngleH;
    public float flPlateAngleV;
    public IceVlprOutputs(String as8PlateNum, IceRects stPlateRect,
            IceRects[] astPlateCharRect, float[] aflPlateCharConfid,
            float flConfidence, int s32PlateIntensity, int ePlateColor,
            long ePlateType, int eVehicleColor, float flPlateAngleH,
            float flPlateAngleV) {
        super();
        this.as8PlateNum = as8PlateNum;
        this.stPlateRect = stPlateRect;
        this.astPlateCharRect = astPlateCharRect;
        this.aflPlateCharConfid = aflPlateCharConfid;
        this.flConfidence = flConfidence;
        this.s32PlateIntensity = s32PlateIntensity;
        this.ePlateColor = ePlateColor;
        this.ePlateType = ePlateType;
        this.eVehicleColor = eVehicleColor;
        this.flPlateAngleH = flPlateAngleH;
        this.flPlateAngleV = flPlateAngleV;
    }
    public float[] getAflPlateCharConfid() {
        return aflPlateCharConfid;
    }
    public String getAs8PlateNum() {
        return as8PlateNum;
    }
    public IceRects[] getAstPlateCharRect() {
        return astPlateCharRect;
    }
    public float getFlConfidence() {
        return flConfidence;
    }
    public float getFlPlateAngleH() {
        return flPlateAngleH;
    }
    public float getFlPlateAngleV() {
        return flPlateAngleV;
    }
    public int getS32PlateIntensity() {
        return s32PlateIntensity;
    }
    public IceRects getStPlateRect() {
        return stPlateRect;
    }
    public int getePlateColor() {
        return ePlateColor;
    }
    public long getePlateType() {
        return ePlateType;
    }
    public int geteVehicleColor() {
        return eVehicleColor;
    }
    public void setAflPlateCharConfid(float[] aflPlateCharConfid) {
        this.aflPlateCharConfid = aflPlateCharConfid;
    }
    public void setAs8PlateNum(String as8PlateNum) {
        this.as8PlateNum = as8PlateNum;
    }
    public void setAstPlateCharRect(IceRects[] astPlateCharRect) {
        this.astPlateCharRect = astPlateCharRect;
    }
    public void setFlConfidence(float flConfidence) {
        this.flConfidence = flConfidence;
    }
    public void setFlPlateAngleH(float flPlateAngleH) {
        this.flPlateAngleH = flPlateAngleH;
    }
    public void setFlPlateAngleV(float flPlateAngleV) {
        this.flPlateAngleV = flPlateAngleV;
    }
    public void setS32PlateIntensity(int s32PlateIntensity) {
        this.s32PlateIntensity = s32PlateIntensity;
    }
    public void setStPlateRect(IceRects stPlateRect) {
        this.stPlateRect = stPlateRect;
    }
    public void setePlateColor(int ePlateColor) {
        this.ePlateColor = ePlateColor;
    }
    public void setePlateType(long ePlateType) {
        this.ePlateType = ePlateType;
    }
    public void seteVehicleColor(int eVehicleColor) {
        this.eVehicleColor = eVehicleColor;
    }
    /**
     * Leaves the string, box and array references null and the numbers 0, so readers must
     * null-check before use.
     */
    public IceVlprOutputs() {
        super();
    }

}
