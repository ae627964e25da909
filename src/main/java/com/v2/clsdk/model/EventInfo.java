/*
 * Models one recorded camera event. The constructor stores the download server and channel, then
 * turns the numeric event code string into an EventType. Subclasses supply the event's key, ID,
 * name, tag, person IDs, start and end times and thumbnail count through the abstract getters;
 * this class owns only the type, server and channel. The codes are also published as constants,
 * but parseEventType compares against its own literals, so a new or changed code has to be added
 * to the constants, to parseEventType and to the enum.
 */
package com.v2.clsdk.model;

public abstract class EventInfo {
    /**
     * Codes are compared as exact strings, so a value such as " 1" or "01" does not match "1".
     */
    public static final String EVENT_TYPE_MOTION            = "1";
    public static final String EVENT_TYPE_SOUND             = "2";
    public static final String EVENT_TYPE_FACE              = "3";
    public static final String EVENT_TYPE_PEOPLE            = "4";
    public static final String EVENT_TYPE_SHUTTER_OPENED    = "100";
    public static final String EVENT_TYPE_SHUTTER_CLOSED    = "101";
    public static final String EVENT_TYPE_POWER_MODE        = "102";
    public static final String EVENT_TYPE_BATTERY_MODE      = "103";
    public static final String EVENT_TYPE_TAMPER            = "11";
    public static final String EVENT_TYPE_PIR               = "13";
    public static final String EVENT_TYPE_DELETED           = "120";
    public static final String EVENT_TYPE_UPDATING          = "121";
    public static final String EVENT_TYPE_PIR_MOTION        = "131";
    public static final String EVENT_TYPE_OFF_BY_FR         = "6";
    public static final String EVENT_TYPE_OFF_BY_MANUAL     = "7";
    public static final String EVENT_TYPE_OFF_BY_SCHEDULE   = "8";
    public static final String EVENT_TYPE_NORMAL_SOUND      = "14";
    public static final String EVENT_TYPE_MQ_RING           = "16";
    public static final String EVENT_TYPE_MQ_MANUAL_RECORD  = "17";
    public static final String EVENT_TYPE_MQ_PIR            = "22";
    public static final String EVENT_TK_RING_LIVING         = "15";
    public static final String EVENT_TK_RING_CALLING        = "18";
    public static final String EVENT_TK_RING_MISSED         = "19";

    /**
     * Motion has two codes: this one and EVENT_TYPE_MOTION both map to EventType.Motion, so the
     * parsed type alone cannot tell them apart.
     */
    public static final String EVENT_TYPE_GB_MOTION         = "1502";
    public static final String EVENT_TYPE_GB_MANUALVA       = "1501";

    public static final String EVENT_TYPE_GB_LINGER         = "1508";
    public static final String EVENT_TYPE_GB_TAKE           = "1504";
    public static final String EVENT_TYPE_GB_REMNANT        = "1503";
    public static final String EVENT_TYPE_GB_CROSSLINE      = "1505";
    public static final String EVENT_TYPE_GB_INTRUSION_DETECTION      = "1506";
    public static final String EVENT_TYPE_GB_PERSON_IDENTIFICATION = "1411";
    public static final String EVENT_TYPE_GB_HUMANOID = "1414";
    public static final String EVENT_TYPE_GB_VIDEOANOMALY      = "1511";

    public static final String EVENT_TYPE_GB_ITEMS_LEFT_OVER2      = "9002";
    public static final String EVENT_TYPE_GB_OCCUPATION_FIRE_PASSAGE    = "9000";
    public static final String EVENT_TYPE_GB_NON_MOTOR_VEHICLE_DETECTION= "9001";
    public static final String EVENT_TYPE_GB_OCCUPY_ROAD      = "9003";
    public static final String EVENT_TYPE_GB_ABNORMAL_PARKING      = "9004";
    public static final String EVENT_TYPE_GB_GARBAGE_DETECTION      = "9005";


    public static final String EVENT_TYPE_GB_MASK_DETECTION = "66";
    public static final String EVENT_TYPE_GB_HELMET_DETECTION = "67";
    public static final String EVENT_TYPE_GB_FLOATING_OBJECT_DETECTION = "68";
    public static final String EVENT_TYPE_GB_WATER_LEVEL_DETECTION = "69";

    /**
     * Channel numbers a caller may pass to the constructor.
     */
    public static final long Channel_Qvga = 1;
    public static final long Channel_720p = 2;

    public static final String EVENT_SUFFIX = ".mp4";

    /**
     * Every value except Unknown is produced by exactly one code in parseEventType, apart from
     * Motion, which two codes produce. Unknown covers every other input, including null.
     */
    public enum EventType {
        BatteryMode, Deleted, Face, PEOPLE, Motion, NormalSound, OffByFR,
        OffByManaul, OffBySchedule, PIR, PIRMotion, PowerMode, ShutterClosed,
        ShutterOpened, Sound, Tamper, Updating,
        MQRing, MQManualRecord, MQPIR,
        TK_RING_LIVING, TK_RING_CALLING, TK_RING_MISSED,
        INTRUSION_DETECTION, Remnant, Take, CrossLine, VideoAnomaly, Linger,
        ManualVA, MaskDetection, HelmetDetection, FloatingObjectDetection ,WaterLevelDetection,
        PersonIdentification,Humanoid,OccupationFirePassage,
        NonMotorVehicleDetection,ItemsLeftOver2,OccupyRoad,AbnormalParking,GarbageDetection,Unknown;
    }

    /**
     * Set by the constructor; parseEventType assigns a value on every path, so it is never null
     * right after construction.
     */
    public EventType eventType;
    public String downloadServer;
    /**
     * The constructor always replaces this initial value with its channelid argument, so the 2 is
     * not a fallback for callers.
     */
    public long channelid = 2;//默认有720p通道

    /**
     * Example: a subclass built with code "1503", some server and channel 1 ends up with eventType
     * Remnant, and getChannleId() returns 1. parseEventType writes only eventType, so running it
     * after the two assignments does not change them.
     */
    public EventInfo(String codeStr, String server, long channelid) {
        this.downloadServer = server;
        this.channelid = channelid;
        parseEventType(codeStr);
    }

    /**
     * Walks a chain of string comparisons and assigns the first match. Each comparison calls the
     * literal, not the argument, so a null code matches nothing and falls through to Unknown
     * instead of throwing. Some branches use equalsIgnoreCase and others equals; for digit-only
     * codes both give the same answer.
     */
    private void parseEventType(String code) {
        // Both the base motion code and the GB motion code land here; for example "1502" gives
        // Motion, not a separate GB type.
        if ("1".equalsIgnoreCase(code) || "1502".equalsIgnoreCase(code)) {
            eventType = EventType.Motion;
        } else if ("2".equalsIgnoreCase(code)) {
            eventType = EventType.Sound;
        } else if ("3".equalsIgnoreCase(code)) {
            eventType = EventType.Face;
        } else if ("4".equalsIgnoreCase(code)) {
            eventType = EventType.PEOPLE;
        } else if ("100".equalsIgnoreCase(code)) {
            eventType = EventType.ShutterOpened;
        } else if ("101".equalsIgnoreCase(code)) {
            eventType = EventType.ShutterClosed;
        } else if ("102".equalsIgnoreCase(code)) {
            eventType = EventType.PowerMode;
        } else if ("103".equalsIgnoreCase(code)) {
            eventType = EventType.BatteryMode;
        } else if ("11".equalsIgnoreCase(code)) {
            eventType = EventType.Tamper;
        } else if ("13".equalsIgnoreCase(code)) {
            eventType = EventType.PIR;
        } else if ("120".equalsIgnoreCase(code)) {
            eventType = EventType.Deleted;
        } else if ("121".equalsIgnoreCase(code)) {
            eventType = EventType.Updating;
        } else if ("131".equalsIgnoreCase(code)) {
            eventType = EventType.PIRMotion;
        } else if ("6".equals(code)) {
            eventType = EventType.OffByFR;
        } else if ("7".equalsIgnoreCase(code)) {
            eventType = EventType.OffByManaul;
        } else if ("8".equalsIgnoreCase(code)) {
            eventType = EventType.OffBySchedule;
        } else if ("14".equalsIgnoreCase(code)) {
            eventType = EventType.NormalSound;
        } else if ("16".equalsIgnoreCase(code)) {
            eventType = EventType.MQRing;
        } else if ("17".equalsIgnoreCase(code)) {
            eventType = EventType.MQManualRecord;

        } else if ("22".equalsIgnoreCase(code)) {
            eventType = EventType.MQPIR;
        } else if ("15".equalsIgnoreCase(code)) {
            eventType = EventType.TK_RING_LIVING;

        } else if ("18".equalsIgnoreCase(code)) {
            eventType = EventType.TK_RING_CALLING;
        } else if ("19".equalsIgnoreCase(code)) {
            eventType = EventType.TK_RING_MISSED;
        } else if ("1506".equals(code)) {
            eventType = EventType.INTRUSION_DETECTION;
        } else if ("1505".equals(code)) {
            eventType = EventType.CrossLine;
        } else if ("1503".equals(code)) {
            eventType = EventType.Remnant;
        } else if ("1504".equals(code)) {
            eventType = EventType.Take;
        } else if ("1508".equals(code)) {
            eventType = EventType.Linger;
        }  else if ("1501".equals(code)) {
            eventType = EventType.ManualVA;
        } else if ("1511".equals(code)) {
            eventType = EventType.VideoAnomaly;
        }  else if ("66".equals(code)) {
            eventType = EventType.MaskDetection;
        } else if ("67".equals(code)) {
            eventType = EventType.HelmetDetection;
        } else if ("68".equals(code)) {
            eventType = EventType.FloatingObjectDetection;
        } else if ("69".equals(code)) {
            eventType = EventType.WaterLevelDetection;
        }else if ("1411".equals(code)) {
            eventType = EventType.PersonIdentification;
        } else if ("1414".equals(code)) {
            eventType = EventType.Humanoid;
        } else if ("9000".equals(code)) {
            eventType = EventType.OccupationFirePassage;
        } else if ("9001".equals(code)) {
            eventType = EventType.NonMotorVehicleDetection;
        } else if ("9002".equals(code)) {
            eventType = EventType.ItemsLeftOver2;
        } else if ("9003".equals(code)) {
            eventType = EventType.OccupyRoad;
        } else if ("9004".equals(code)) {
            eventType = EventType.AbnormalParking;
        } else if ("9005".equals(code)) {
            eventType = EventType.GarbageDetection;
        } else {
            eventType = EventType.Unknown;
        }
    }

    public abstract String getC_Key();

    public abstract String getEventId();

    /**
     * Subclasses define both time values; this class never compares start with end, so their order
     * and unit are up to the subclass.
     */
    public abstract long getEndTime();

    public abstract int getThumbnailCount();

    public abstract long getStartTime();

    /**
     * Returns the value given to the constructor; any long is stored without a check.
     */
    public long getChannleId() {
        return channelid;
    }

    public abstract String getName();

    public abstract String getPersonIds();

    public abstract String getTag();

    public EventType getEventType() {
        return eventType;
    }

    /**
     * Returns the download server given to the constructor, unchanged and possibly null.
     */
    public String getServer() {
        return downloadServer;
    }
}
