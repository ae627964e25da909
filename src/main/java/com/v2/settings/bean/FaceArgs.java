/*
 * Holds twelve optional attributes of an args element, all kept as raw strings;
 * FaceRecognitionArgs embeds it as its args child. Nothing here parses values or checks ranges.
 * Callers converting a value must handle null for missing attributes and bad number formats
 * themselves. Unlike most beans here, it has no @Root annotation and no support attribute.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;

public class FaceArgs {
    /**
     * Each attribute name is set explicitly and must match the XML spelling exactly, including the
     * Thre suffixes and the mixed-case reSizeLen.
     */
    @Attribute(name="angleThre",required = false)
    public String angleThre;

    @Attribute(name="clarityThre",required = false)
    public String clarityThre;

    @Attribute(name="fdThre",required = false)
    public String fdThre;

    @Attribute(name="genderThre",required = false)
    public String genderThre;

    @Attribute(name="imgQualityThre",required = false)
    public String  imgQualityThre;

    @Attribute(name="imgScale",required = false)
    public String imgScale;

    /**
     * isResize is a String, not a boolean, so whatever text arrives is stored unchanged.
     */
    @Attribute(name="isResize",required = false)
    public String isResize;

    @Attribute(name="maxNum",required = false)
    public String maxNum;

    @Attribute(name="maxSize",required = false)
    public String maxSize;

    @Attribute(name="minSize",required = false)
    public String minSize;

    /**
     * on is likewise a string flag, left for the caller to interpret.
     */
    @Attribute(name="on",required = false)
    public String on;

    @Attribute(name="reSizeLen",required = false)
    public String reSizeLen;

    /**
     * The getters and setters below only return or assign the field, with no conversion or
     * validation.
     */
    public String getAngleThre() {
        return angleThre;
    }

    public String getClarityThre() {
        return clarityThre;
    }

    public String getFdThre() {
        return fdThre;
    }

    public String getGenderThre() {
        return genderThre;
    }

    public String getImgQualityThre() {
        return imgQualityThre;
    }

    public String getImgScale() {
        return imgScale;
    }

    public String getIsResize() {
        return isResize;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getMaxSize() {
        return maxSize;
    }

    public String getMinSize() {
        return minSize;
    }

    public String getOn() {
        return on;
    }

    public String getReSizeLen() {
        return reSizeLen;
    }

    public void setAngleThre(String angleThre) {
        this.angleThre = angleThre;
    }

    public void setClarityThre(String clarityThre) {
        this.clarityThre = clarityThre;
    }

    public void setFdThre(String fdThre) {
        this.fdThre = fdThre;
    }

    public void setGenderThre(String genderThre) {
        this.genderThre = genderThre;
    }

    public void setImgQualityThre(String imgQualityThre) {
        this.imgQualityThre = imgQualityThre;
    }

    public void setImgScale(String imgScale) {
        this.imgScale = imgScale;
    }

    public void setIsResize(String isResize) {
        this.isResize = isResize;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    public void setMinSize(String minSize) {
        this.minSize = minSize;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public void setReSizeLen(String reSizeLen) {
        this.reSizeLen = reSizeLen;
    }
}
