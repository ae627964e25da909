/*
 * Reads the status and recordModel child values of the sdCard element as ints, beside the
 * inherited support state.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "sdCard", strict = false)
public class SdCard extends BaseSettingAttribute {
    /**
     * Primitive ints default to 0 when their element is absent, so a missing recordModel reads the
     * same as 0.
     */
    @Element(required = false)
    public int recordModel;
    @Element(required = false)
    public int status;

    public int getRecordModel() { return this.recordModel; }

    public int getStatus() { return this.status; }

    public void setRecordModel(int recordModel) { this.recordModel = recordModel; }

    public void setStatus(int status) { this.status = status; }

    @Override
    public String toString() {
        return "SdCard{status=" + this.status + ", recordModel=" + this.recordModel + ", support=" + this.support + "}";
    }
}
