/*
 * Maps faceRecognitionArgs, combining the inherited support attribute, its own supportKey
 * attribute and a nested args element parsed as FaceArgs.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "faceRecognitionArgs", strict = false)
public class FaceRecognitionArgs extends BaseSettingAttribute {
    /**
     * supportKey is declared here because the class extends BaseSettingAttribute directly rather
     * than one of the value base classes.
     */
    @Attribute(name="supportKey",required = false)
    public String supportKey;

    @Element(name="args",required = false)
    public FaceArgs args;

    public FaceArgs getArgs() {
        return args;
    }

    public String getSupportKey() {
        return supportKey;
    }

    public void setArgs(FaceArgs args) {
        this.args = args;
    }

    public void setSupportKey(String supportKey) {
        this.supportKey = supportKey;
    }
}
