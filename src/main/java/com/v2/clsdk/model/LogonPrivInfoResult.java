/*
 * Adds a list of LogonPrivInfo to the RESULT mapping, one entry for each R element directly under
 * the root, exposed through getR and setR.
 */
package com.v2.clsdk.model;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class LogonPrivInfoResult extends LogonBaseXmlResult {
    @ElementList(entry = "R", inline = true, required = false)
    public List<LogonPrivInfo> info;

    public List<LogonPrivInfo> getR() {
        return info;
    }

    public void setR(List<LogonPrivInfo> r) {
        this.info = r;
    }
}
