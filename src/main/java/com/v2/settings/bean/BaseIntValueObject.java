/*
 * Base class for settings whose XML element holds an integer as its text, with optional support
 * and supportKey attributes. Subclasses add only a @Root name.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class BaseIntValueObject extends BaseSettingAttribute {
    /**
     * value is a boxed Integer, so missing text leaves it null instead of 0. Callers that unbox it
     * must check for null first.
     */
    @Text(required = false)
    public Integer value;

    @Attribute(name = "supportKey", required = false)
    public String supportKey;

    public String getSupportKey() {
        return supportKey;
    }

    public Integer getValue() {
        return value;
    }

    public void setSupportKey(String supportKey) {
        this.supportKey = supportKey;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BaseIntValueObject{" +
                "value=" + value +
                ", support=" + support +
                ", supportKey='" + supportKey + '\'' +
                '}';
    }
}
