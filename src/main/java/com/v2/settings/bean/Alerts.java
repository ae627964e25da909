/*
 * Groups five optional alert settings, each read from a child element of the alerts XML element
 * into its own class. strict = false lets Simple XML skip children it does not map. Getters and
 * setters pass each field through unchanged. toString prints all five and shows null for any
 * element that was absent. Unlike most beans here, it has no support attribute of its own.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "alerts", strict = false)
public class Alerts {
    @Element(required = false)
    public SendAlerts sendAlerts;

    @Element(required = false)
    public SendMotionAlerts sendMotionAlerts;

    @Element(required = false)
    public SendSoundAlerts sendSoundAlerts;

    @Element(required = false)
    public SendOfflineAlerts sendOfflineAlerts;

    /**
     * Each of these five fields stays null when its element is missing. Callers must check before
     * reading into a nested setting.
     */
    @Element(required = false)
    public ScheduleNotSendAlerts scheduleNotSendAlerts;

    public ScheduleNotSendAlerts getScheduleNotSendAlerts() {
        return scheduleNotSendAlerts;
    }

    public SendAlerts getSendAlerts() {
        return sendAlerts;
    }

    public SendMotionAlerts getSendMotionAlerts() {
        return sendMotionAlerts;
    }

    public SendOfflineAlerts getSendOfflineAlerts() {
        return sendOfflineAlerts;
    }

    public SendSoundAlerts getSendSoundAlerts() {
        return sendSoundAlerts;
    }

    public void setScheduleNotSendAlerts(ScheduleNotSendAlerts scheduleNotSendAlerts) {
        this.scheduleNotSendAlerts = scheduleNotSendAlerts;
    }

    public void setSendAlerts(SendAlerts sendAlerts) {
        this.sendAlerts = sendAlerts;
    }

    public void setSendMotionAlerts(SendMotionAlerts sendMotionAlerts) {
        this.sendMotionAlerts = sendMotionAlerts;
    }

    public void setSendOfflineAlerts(SendOfflineAlerts sendOfflineAlerts) {
        this.sendOfflineAlerts = sendOfflineAlerts;
    }

    public void setSendSoundAlerts(SendSoundAlerts sendSoundAlerts) {
        this.sendSoundAlerts = sendSoundAlerts;
    }

    @Override
    public String toString() {
        return "Alerts{" +
                "sendAlerts=" + sendAlerts +
                ", sendMotionAlerts=" + sendMotionAlerts +
                ", sendSoundAlerts=" + sendSoundAlerts +
                ", sendOfflineAlerts=" + sendOfflineAlerts +
                ", scheduleNotSendAlerts=" + scheduleNotSendAlerts +
                '}';
    }
}
