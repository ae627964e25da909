/*
 * Parses an ini file once, at construction, into a key-to-value map. read can layer another file
 * over it, update merges pairs handed in by a caller, and getValue turns a missing key into an
 * empty string so callers need no null check.
 */
package com.v2.clsdk.dns;

import com.v2.clsdk.common.CLLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads "key=value" lines of an ini file (sections and ';' or '#' comments are skipped).
 */
public class IniReader {
    public static final String TAG = "IniReader";

    /**
     * A ConcurrentHashMap, so reads and writes can run at once without outside locking. It also
     * rejects null keys and values, which the parser never produces.
     */
    public final Map<String, String> mValues = new ConcurrentHashMap<>();

    public IniReader(String filePath) {
        read(filePath, false);
    }

    /** Reads the file; with replace, values already held are overwritten. */
    public void read(String filePath, boolean replace) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                // eq <= 0 drops lines with no '=' and lines that start with '=' (an empty key);
                // e.g. "host = a.b" has eq 5 and gives key "host" and value "a.b".
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#") || line.startsWith("[") || eq <= 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                // Within one file a repeated key keeps its first value unless replace is set, in
                // which case the last one wins.
                if (replace || !mValues.containsKey(key)) {
                    mValues.put(key, line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file is only logged. Values read before the error are kept,
            // so the constructor may leave the map partly filled or empty.
            CLLog.info(TAG, e, "read " + filePath);
        }
    }

    /** The value of key, or "" when the file has none. */
    public String getValue(String key) {
        String value = mValues.get(key);
        return value == null ? "" : value;
    }

    public boolean update(Map<String, String> values) {
        // Null or empty input changes nothing and returns false; otherwise each given pair
        // overwrites what was read, and a null key or value would make putAll throw.
        if (values == null || values.isEmpty()) {
            return false;
        }
        mValues.putAll(values);
        return true;
    }
}
