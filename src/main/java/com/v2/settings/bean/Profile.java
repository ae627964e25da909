/*
 * Combines the optional general and alerts child elements with whatever BaseProfile maps.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;

public class Profile extends BaseProfile {
    @Element(required = false)
    public Alerts alerts;
    @Element(required = false)
    public General general;

    public Alerts getAlerts() { return this.alerts; }

    public General getGeneral() { return this.general; }

    public void setAlerts(Alerts alerts) { this.alerts = alerts; }

    public void setGeneral(General general) { this.general = general; }

    /**
     * Prints only general and alerts and leaves out any inherited BaseProfile state.
     */
    @Override
    public String toString() {
        return "Profile{general=" + this.general + ", alerts=" + this.alerts + "}";
    }
}
