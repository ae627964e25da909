/*
 * Defines a tree of plain message objects: a RelayMessage wraps one DeviceLog, which holds a
 * DeviceInfo and a list of DeviceAction, each carrying MapFieldEntry key/value properties. Every
 * builder writes straight into the one instance it created, and build returns that same instance,
 * so a builder should not be reused after build. Only RelayMessage has toByteArray, which turns
 * the whole tree into UTF-8 JSON bytes through Gson.
 */
package com.v2.clsdk.elk;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The log messages the SDK sends to the relay server: device info, app actions and the log that
 * carries them, each built with a builder. A message goes on the wire as its JSON text.
 */
public final class RelayServerMessage {

    public static final class MapFieldEntry {
        public String key;
        public String value;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            /**
             * build hands out this same object, so setters called after build still change the
             * entry that was built.
             */
            public final MapFieldEntry m = new MapFieldEntry();

            public Builder setKey(String key) { m.key = key; return this; }

            public Builder setValue(String value) { m.value = value; return this; }

            public MapFieldEntry build() { return m; }
        }
    }

    public static final class DeviceAction {
        public enum ACTIONTYPE { APP_OPEN }

        public ACTIONTYPE actiontype;
        /**
         * Starts as an empty list, never null, so addProperties can append at once and an action
         * with no properties serializes as an empty JSON array.
         */
        public List<MapFieldEntry> properties = new ArrayList<>();

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public final DeviceAction m = new DeviceAction();

            public Builder setActiontype(ACTIONTYPE type) { m.actiontype = type; return this; }

            public Builder addProperties(MapFieldEntry entry) { m.properties.add(entry); return this; }

            public DeviceAction build() { return m; }
        }
    }

    public static final class DeviceInfo {
        public enum OSTYPE { ANDROID_OS }

        public String devicetype;
        public String version;
        public String imei;
        public OSTYPE ostype;
        public String osversion;
        /**
         * Left unset, channel is 0 and each String is null; Gson leaves null fields out of the
         * JSON by default.
         */
        public int channel;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public final DeviceInfo m = new DeviceInfo();

            public Builder setDevicetype(String v) { m.devicetype = v; return this; }

            public Builder setVersion(String v) { m.version = v; return this; }

            public Builder setImei(String v) { m.imei = v; return this; }

            public Builder setOstype(OSTYPE v) { m.ostype = v; return this; }

            public Builder setOsversion(String v) { m.osversion = v; return this; }

            public Builder setChannel(int v) { m.channel = v; return this; }

            public DeviceInfo build() { return m; }
        }
    }

    public static final class DeviceLog {
        /**
         * Gson writes an enum by its constant name, e.g. G4 goes out as "G4", so renaming a
         * constant changes the JSON.
         */
        public enum NETTYPE { WIFI, G2, G3, G4, OTHER }

        public String requestid;
        public String deviceno;
        public List<DeviceAction> appactions = new ArrayList<>();
        public NETTYPE network;
        public DeviceInfo deviceinfo;
        public long time;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public final DeviceLog m = new DeviceLog();

            public Builder setRequestid(String v) { m.requestid = v; return this; }

            public Builder setDeviceno(String v) { m.deviceno = v; return this; }

            public Builder addAppactions(DeviceAction v) { m.appactions.add(v); return this; }

            /**
             * A null list is ignored, unlike addAppactions, which appends whatever it is given,
             * null included.
             */
            public Builder addAllAppactions(List<DeviceAction> v) { if (v != null) m.appactions.addAll(v); return this; }

            public Builder setNetwork(NETTYPE v) { m.network = v; return this; }

            public Builder setDeviceinfo(DeviceInfo v) { m.deviceinfo = v; return this; }

            public Builder setTime(long v) { m.time = v; return this; }

            public DeviceLog build() { return m; }
        }
    }

    public static final class RelayMessage {
        public enum MessageType { LOGCMD }

        public MessageType messageType;
        public DeviceLog deviceLog;

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * A new Gson on each call walks this message and its nested objects by reflection and
         * writes their non-null fields; encoding the text as UTF-8 makes the bytes independent of
         * the platform charset.
         */
        public byte[] toByteArray() {
            return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
        }

        public static final class Builder {
            public final RelayMessage m = new RelayMessage();

            public Builder setMessageType(MessageType v) { m.messageType = v; return this; }

            public Builder setDeviceLog(DeviceLog v) { m.deviceLog = v; return this; }

            /**
             * Nothing is checked here: a message built without a type or a log still serializes,
             * with those fields left out.
             */
            public RelayMessage build() { return m; }
        }
    }
}
