// Stand-in for the plate-recognition SDK's utility jar (com.ice.util_jar): the licensing mode file.
package com.ice.util_jar;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Mode {
    /**
     * The number in the asset named fileName (mode.lsc): 1 licenses from a TF card, 2 by serial.
     * 0 when the file is missing or holds no number.
     */
    public static int getMode(String fileName, Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            String line = reader.readLine();
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }
}
