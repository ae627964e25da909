/*
 * Base class for settings whose XML element carries its value as text, read as a String, plus
 * optional support and supportKey attributes. Subclasses add only a @Root name.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class BaseStringValueObject extends BaseSettingAttribute {
    /**
     * value is null when the element has no text. It is kept as a raw String, so any parsing into
     * numbers or flags is left to the caller.
     */
    @Text(required = false)
    public String value;

    @Attribute(name = "supportKey", required = false)
    public String supportKey;

    public String getSupportKey() {
        return supportKey;
    }

    public String getValue() {
        return value;
    }

    public void setSupportKey(String supportKey) {
        this.supportKey = supportKey;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BaseStringValueObject{" +
                "value='" + value + '\'' +
                ", support='" + support + '\'' +
                ", supportKey='" + supportKey + '\'' +
                '}';
    }
}
