/*
 * Maps the RESULT root element of a Simple XML response and reads its optional num attribute;
 * because strict is false, any other content is ignored.
 */
package com.v2.clsdk.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "RESULT", strict = false)
public class LogonBaseXmlResult {
    @Attribute(required = false)
    public String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
