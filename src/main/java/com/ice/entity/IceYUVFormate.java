package com.ice.entity;

 /**
  * 
	* ICE_YUV_PLANAR_422							YUV422planar format: Y first, then U/V planes
	* ICE_YUV_SEMIPLANAR_422							YUV422semiplanar format: Y first, then UV interleaved
	* ICE_YUV_SEMIPLANAR_420							YUV420semiplanar format: Y first, then UV interleaved
	* ICE_YUV_PLANAR_420							YUV420planar format: Y first, then U/V planes(YV12)
  */
public class IceYUVFormate {
    public int ICE_YUV_PLANAR_422;
    public int ICE_YUV_SEMIPLANAR_422;
    public int ICE_YUV_SEMIPLANAR_420;
    public int ICE_YUV_PLANAR_420;
    /**
     * The codes are instance fields set here, so reading one needs an object. They run 1 to 4, and
     * no format uses 0.
     */
    public IceYUVFormate() {
        super();
        this.ICE_YUV_PLANAR_422=1;
        this.ICE_YUV_SEMIPLANAR_422=2;
        this.ICE_YUV_SEMIPLANAR_420=3;
        this.ICE_YUV_PLANAR_420=4;
    }
    public int getICE_YUV_PLANAR_420() {
        return ICE_YUV_PLANAR_420;
    }
    public int getICE_YUV_PLANAR_422() {
        return ICE_YUV_PLANAR_422;
    }
    public int getICE_YUV_SEMIPLANAR_420() {
        return ICE_YUV_SEMIPLANAR_420;
    }
    public int getICE_YUV_SEMIPLANAR_422() {
        return ICE_YUV_SEMIPLANAR_422;
    }

}
