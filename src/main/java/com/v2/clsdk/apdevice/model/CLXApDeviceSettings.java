/*
 * Holds the settings that Gson parses from the "setting" object of a discovery reply. Each field
 * name is its JSON key, so the mixed capitalisation must stay exactly as written. Gson skips keys
 * it cannot match, so renaming a field silently leaves it unset.
 */
package com.v2.clsdk.apdevice.model;

public class CLXApDeviceSettings {
    /**
     * HD and ROTATE are strings, the rest ints. A non-numeric string arriving for an int field
     * makes Gson throw, and gsonToModel then returns null for the whole discovery reply.
     */
    public String HD;
    public String ROTATE;
    /**
     * Int fields missing from the reply stay 0, so 0 cannot be told apart from an absent value.
     */
    public int LIGHT;
    public int MotionSensitivity;
    public int PirSensitivity;
    public int RecordDuration;
    public int Antiflicker;
    public int PirStatus;
    public int Led;
    public int RecordMode;

    public String getHD() {
        return HD;
    }

    public void setHD(String HD) {
        this.HD = HD;
    }

    public String getROTATE() {
        return ROTATE;
    }

    public void setROTATE(String ROTATE) {
        this.ROTATE = ROTATE;
    }

    public int getLIGHT() {
        return LIGHT;
    }

    public void setLIGHT(int LIGHT) {
        this.LIGHT = LIGHT;
    }

    public int getPirStatus() {
        return PirStatus;
    }

    /**
     * The parameter casing differs from the field, so the bare assignment reaches the field
     * without this.
     */
    public void setPirStatus(int pirStatus) {
        PirStatus = pirStatus;
    }

    public int getMotionSensitivity() {
        return MotionSensitivity;
    }

    public void setMotionSensitivity(int motionSensitivity) {
        MotionSensitivity = motionSensitivity;
    }

    public int getPirSensitivity() {
        return PirSensitivity;
    }

    public void setPirSensitivity(int pirSensitivity) {
        PirSensitivity = pirSensitivity;
    }

    public int getRecordDuration() {
        return RecordDuration;
    }

    public void setRecordDuration(int recordDuration) {
        RecordDuration = recordDuration;
    }

    public int getAntiflicker() {
        return Antiflicker;
    }

    public void setAntiflicker(int antiflicker) {
        Antiflicker = antiflicker;
    }

    public int getLed() {
        return Led;
    }

    public void setLed(int led) {
        Led = led;
    }

    public int getRecordMode() {
        return RecordMode;
    }

    public void setRecordMode(int recordMode) {
        RecordMode = recordMode;
    }

    /**
     * Prints all ten settings for logging.
     */
    @Override
    public String toString() {
        return "CLXApDeviceSettings{" +
                "HD='" + HD + '\'' +
                ", ROTATE='" + ROTATE + '\'' +
                ", LIGHT=" + LIGHT +
                ", MotionSensitivity=" + MotionSensitivity +
                ", PirSensitivity=" + PirSensitivity +
                ", RecordDuration=" + RecordDuration +
                ", Antiflicker=" + Antiflicker +
                ", PirStatus=" + PirStatus +
                ", Led=" + Led +
                ", RecordMode=" + RecordMode +
                '}';
    }
}
