package com.v2.clsdk.model;

import k.l.a.a_2;
import k.l.a.n_2;

@n_2(name = "RESULT", strict = false)
public class LogonBaseXmlResult {
    @a_2(required = false)
    public String num;

    /**
     * num is a string and stays null until set.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
