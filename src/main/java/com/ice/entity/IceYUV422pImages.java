/*
 * Describes a YUV image passed to recognition: the pixel format object, width, height and stride,
 * the Y plane as a byte array, and U, V and UV plane values plus a Y-plane physical address stored
 * as int. All fields are public with getters and setters; the constructor copies the nine
 * arguments into fields in order, without checking them against each other.
 */
package com.ice.entity;

/**
 * 

ICE_YUV_EnPixFormate 值定义的含义	八位YUV存储顺序
ICE_YUV_PLANAR_422
Y top—to—bottom and left—to—right
U top—to—bottom and left—to—right
V top—to—bottom and left—to—right
ICE_YUV_SEMIPLANAR_422
Y top—to—bottom and left—to—right
UV line interweaved(u1v1u2v2…)
ICE_YUV_SEMIPLANAR_420
Y top—to—bottom and left—to—right
UV line interweaved(u1v1u2v2…)
ICE_YUV_PLANAR_420
Y top—to—bottom and left—to—right
U top—to—bottom and left—to—right
V top—to—bottom and left—to—right
 */
public class IceYUV422pImages {
    /**
     * Each IceYUVFormate built by its constructor holds the four format codes 1 to 4 in separate
     * fields.
     */
    public IceYUVFormate enPixelFormat;
    public int s32Width;
    public int s32Height;
    public int s32Stride;
    /**
     * The array reference is stored as passed, not copied, so writes to the caller's array show
     * through getPu8YData.
     */
    public byte[] pu8YData;
    /**
     * The U, V and UV plane fields are plain ints, unlike the Y plane; per the layouts above,
     * planar formats use U and V while semiplanar ones use the interleaved UV plane.
     */
    public int pu8UData;
    public int pu8VData;
    public int pu8UVData;
    public int u32YDataPhyAddr;
    public IceYUV422pImages(IceYUVFormate enPixelFormat, int s32Width,
            int s32Height, int s32Stride, byte[] pu8YData, int pu8UData,
            int pu8VData, int pu8UVData, int u32YDataPhyAddr) {
        super();
        this.enPixelFormat = enPixelFormat;
        this.s32Width = s32Width;
        this.s32Height = s32Height;
        this.s32Stride = s32Stride;
        this.pu8YData = pu8YData;
        this.pu8UData = pu8UData;
        this.pu8VData = pu8VData;
        this.pu8UVData = pu8UVData;
        this.u32YDataPhyAddr = u32YDataPhyAddr;
    }
    public IceYUVFormate getEnPixelFormat() {
        return enPixelFormat;
    }
    public int getPu8UData() {
        return pu8UData;
    }
    public int getPu8UVData() {
        return pu8UVData;
    }
    public int getPu8VData() {
        return pu8VData;
    }
    public byte[] getPu8YData() {
        return pu8YData;
    }
    public int getS32Height() {
        return s32Height;
    }
    public int getS32Stride() {
        return s32Stride;
    }
    public int getS32Width() {
        return s32Width;
    }
    public int getU32YDataPhyAddr() {
        return u32YDataPhyAddr;
    }
    public void setEnPixelFormat(IceYUVFormate enPixelFormat) {
        this.enPixelFormat = enPixelFormat;
    }
    public void setPu8UData(int pu8UData) {
        this.pu8UData = pu8UData;
    }
    public void setPu8UVData(int pu8UVData) {
        this.pu8UVData = pu8UVData;
    }
    public void setPu8VData(int pu8VData) {
        this.pu8VData = pu8VData;
    }
    public void setPu8YData(byte[] pu8yData) {
        this.pu8YData = pu8yData;
    }
    public void setS32Height(int s32Height) {
        this.s32Height = s32Height;
    }
    public void setS32Stride(int s32Stride) {
        this.s32Stride = s32Stride;
    }
    public void setS32Width(int s32Width) {
        this.s32Width = s32Width;
    }
    public void setU32YDataPhyAddr(int u32YDataPhyAddr) {
        this.u32YDataPhyAddr = u32YDataPhyAddr;
    }
    public IceYUV422pImages() {
        super();
    }




}
